/*
 * Builds each reply row as one SpannableStringBuilder. It holds one or two colored, clickable
 * names, then a colon, then the decoded reply text as a third clickable span. Each span captures
 * the row position, and for names also the flag, and it reads the current listener only when
 * tapped, so listeners can be set after the rows are built. getView sets LinkMovementMethod on the
 * row's TextView, because the spans get no taps without it.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.MoreReply;
import cn.weltetix.vplayer.utils.Base64Util;
import cn.weltetix.vplayer.utils.PhoneNumHint;

import java.util.List;

/**
 * Lists every reply of one comment as "from回复to:text" (reply_status 1) or "from:text". A tap
 * on a name reports the row and which name (1 the sender, 2 the addressee); a tap on the text
 * reports the row, to reply to it.
 */
public class MoreReplyAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to resolve the name color.
     */
    private Activity mActivity;
    private List<MoreReply.DataBean> list;
    private OnClickContentReply onClickContentReply;
    private OnClickNicknameReply onClickNicknameReply;

    public MoreReplyAdapter(Activity activity, List<MoreReply.DataBean> list) {
        this.mActivity = activity;
        this.list = list;
    }

    public void setOnClickContentReply(OnClickContentReply onClickContentReply) {
        this.onClickContentReply = onClickContentReply;
    }

    public void setOnClickNicknameReply(OnClickNicknameReply onClickNicknameReply) {
        this.onClickNicknameReply = onClickNicknameReply;
    }

    public interface OnClickContentReply {
        void onClick(int position);
    }

    public interface OnClickNicknameReply {
        void onClick(int position, int falg);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the activity rather than the parent's context, so the row uses the
            // activity's theme.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_more_reply, parent, false);
        }
        // A fresh builder is made on every bind, so a recycled row keeps no spans from its
        // previous reply.
        MoreReply.DataBean reply = list.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The sender's name comes first with flag 1. For example, from "A" to "B" with text "hi",
        // the row reads "A回复B:hi".
        appendName(text, nameOf(reply.getFrom_nickname(), reply.getFrom_tel()), position, 1);
        // Only reply_status 1 adds the "回复" and the addressee; any other value gives "A:hi".
        if (reply.getReply_status() == 1) {
            text.append("回复");
            appendName(text, nameOf(reply.getTo_nickname(), reply.getTo_tel()), position, 2);
        }
        text.append(":");
        // Marks where the reply text begins, so the content span covers only what follows the
        // colon.
        int start = text.length();
        // The reply content is passed through Base64Util.deodeToString before it is shown.
        text.append(Base64Util.deodeToString(reply.getContent()));
        // A tap on the text reports only the position; the listener is checked at tap time, so a
        // null listener makes the tap do nothing.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickContentReply != null) {
                    onClickContentReply.onClick(position);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the link underline, so the clickable text looks like plain text.
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView texReply = (TextView) convertView.findViewById(R.id.tex_more_reply);
        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpans, and
        // no tap would be reported.
        texReply.setMovementMethod(LinkMovementMethod.getInstance());
        texReply.setText(text);
        return convertView;
    }

    private String nameOf(String nickname, String tel) {
        // An empty or null nickname falls back to PhoneNumHint.hint of the phone number.
        return TextUtils.isEmpty(nickname) ? PhoneNumHint.hint(tel) : nickname;
    }

    /**
     * Puts a color span and a click span over the same range just appended, so the whole visible
     * name is tappable; flag tells the listener which of the two names was tapped.
     */
    private void appendName(SpannableStringBuilder text, String name, final int position, final int flag) {
        int start = text.length();
        text.append(name);
        text.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.comment)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickNicknameReply != null) {
                    onClickNicknameReply.onClick(position, flag);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
