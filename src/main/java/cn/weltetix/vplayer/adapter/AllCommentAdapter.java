/*
 * Binds comment replies into RecyclerView rows as one styled, tappable text. The Base64-decoded
 * content is prefixed by the sender's name, or by sender and receiver joined with 回复 when the
 * reply type contains "2". An empty nickname is replaced by PhoneNumHint.hint of the phone number.
 * Before building the text, the bind measures it with and without the time to choose between
 * appending the time inline in grey 12dp and showing it in the separate time view. Name spans open
 * a profile through GotoPerson, and a tap on the text goes to OnReplay. The list and both
 * callbacks are set from outside before binding or clicking.
 */
package cn.weltetix.vplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.MoreReplyBean;
import cn.weltetix.vplayer.utils.DensityUtil;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.utils.ScreenUtil;

import java.util.List;

public class AllCommentAdapter extends RecyclerView.Adapter<AllCommentAdapter.VH> {
    /**
     * Row data; getItemCount reports 0 while it is null, and setList only swaps the reference,
     * with no notify call.
     */
    List<MoreReplyBean.DataBean> list;
    /**
     * Captured from the parent in onCreateViewHolder and used by onBindViewHolder for the screen
     * width and dp conversion, so it is only set once a holder has been created.
     */
    Context context;
    OnReplay onReplay;
    OnMoreOnClcik onMoreOnClcik;
    GotoPerson gotoPerson;

    public void setGotoPerson(GotoPerson gotoPerson) {
        this.gotoPerson = gotoPerson;
    }

    public void setOnReplay(OnReplay onReplay) {
        this.onReplay = onReplay;
    }

    public void setOnMoreOnClcik(OnMoreOnClcik onMoreOnClcik) {
        this.onMoreOnClcik = onMoreOnClcik;
    }

    public void setList(List<MoreReplyBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.item_list_all_comment, null);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // A reply type containing the character "2" builds the "from回复to:content" form; any other
        // type builds "from:content".
        if (list.get(position).getReply_type().contains("2")) {
            String from_name = list.get(position).getFrom_nickname();
            String to_name = list.get(position).getTo_nickname();

            final String fromName;
            final String toName;
            // An empty nickname, null or "", falls back to PhoneNumHint.hint of the matching phone
            // number; the receiver below follows the same rule.
            if (TextUtils.isEmpty(from_name)) {
                fromName = PhoneNumHint.hint(list.get(position).getFrom_tel());
            } else {
                fromName = list.get(position).getFrom_nickname();
            }
            if (TextUtils.isEmpty(to_name)) {
                toName = PhoneNumHint.hint(list.get(position).getTo_tel());
            } else {
                toName = list.get(position).getTo_nickname();
            }
            SpannableString spanableInfo = null;
            TextPaint textPaint = holder.texCommentDes.getPaint();
            // Content is stored Base64-encoded; the decoded bytes become text with the platform
            // default charset before they are measured and shown.
            byte[] decode = Base64.decode(list.get(position).getContent(), Base64.DEFAULT);
            String s = new String(decode);
            float textWidth = textPaint.measureText(fromName + "回复" + toName + ":" + s);
            float textWithTimeWidth = textPaint.measureText(fromName + "回复" + toName + ":" + s + "    " + list.get(position).getCtime());
            int screenWidth = ScreenUtil.getScreenWidth(context);
            float sure;
            float sure1;
            // Each ratio is the text width plus 20dp of padding, divided by the screen width, so
            // its floor counts the full screen widths the text fills. Example: screen 1080px, 20dp
            // = 60px, text 900px and text with time 1000px give 0.89 and 0.98, both floor 0, so
            // the time goes inline. Text with time at 1100px gives 1.07, floor 1, so the time
            // moves to its own view.
            sure = (textWidth + DensityUtil.dip2px(context, 20)) / screenWidth;
            sure1 = (textWithTimeWidth + DensityUtil.dip2px(context, 20)) / screenWidth;
            Log.e("width", Math.floor(sure) + ">>>>" + Math.floor(sure1));
            if (Math.floor(sure1) == Math.floor(sure)) {
                // the time still fits on the last line, so it is appended inline
                spanableInfo = new SpannableString(fromName + "回复" + toName + ":" + s + "    " + list.get(position).getCtime());
                ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#999999"));
                // The text before the time is fromName, the 2 characters of 回复, toName, ":" and
                // four spaces. The grey and size spans start at the last space and end at
                // from+to+s+7+ctime, the full length; "Ann", "Bo", "hi", "10:00" give spans 13 to
                // 19.
                spanableInfo.setSpan(color, fromName.length() + 6 + toName.length() + s.length(), fromName.length() + 7 + toName.length() + s.length() + list.get(position).getCtime().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Size 12 with dip set to true means 12dp, scaled by the screen density.
                AbsoluteSizeSpan size = new AbsoluteSizeSpan(12, true);
                spanableInfo.setSpan(size, fromName.length() + 6 + toName.length() + s.length(), fromName.length() + 7 + toName.length() + s.length() + list.get(position).getCtime().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.texCommentTime.setVisibility(View.GONE);
            } else {
                spanableInfo = new SpannableString(fromName + "回复" + toName + ":" + s);
                // Both branches set the time view's visibility, so a recycled holder never keeps
                // the previous row's choice.
                holder.texCommentTime.setVisibility(View.VISIBLE);
                holder.texCommentTime.setText(list.get(position).getCtime());
            }
            // Clickable span over the sender name opens the sender's profile through GotoPerson,
            // which must be set by then; it is drawn in #416993 with no underline.
            spanableInfo.setSpan(new ClickableSpan() {
                                     @Override
                                     public void onClick(View widget) {
                                         gotoPerson.goToPerson(list.get(position).getFrom_uid());
                                     }

                                     @Override
                                     public void updateDrawState(TextPaint ds) {
                                         super.updateDrawState(ds);
                                         ds.setColor(Color.parseColor("#416993"));
                                         ds.setUnderlineText(false);
                                     }
                                 }
                    , 0, fromName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The receiver span starts after the two characters of 回复 and ends at
            // fromName+toName+3, so it also covers the colon; "Ann" and "Bo" give 5 to 8, the
            // characters "Bo:".
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoPerson.goToPerson(list.get(position).getTo_uid());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#416993"));
                    ds.setUnderlineText(false);
                }
            }, fromName.length() + 2, fromName.length() + toName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A tap on the text calls OnReplay with the comment id, reply id, sender uid, the
            // bound position and the shown sender name; both layouts pass type 2.
            holder.texCommentDes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplay.OnClick(list.get(position).getC_id(), list.get(position).getId(), list.get(position).getFrom_uid(), position, fromName, 2);
                }
            });
            holder.texCommentDes.setText(spanableInfo);
            // LinkMovementMethod routes touches to the ClickableSpans; without it the name spans
            // would not respond to taps.
            holder.texCommentDes.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            String from_name = list.get(position).getFrom_nickname();

            final String fromName;
            if (TextUtils.isEmpty(from_name)) {
                fromName = PhoneNumHint.hint(list.get(position).getFrom_tel());
            } else {
                fromName = list.get(position).getFrom_nickname();
            }
            SpannableString spanableInfo = null;
            TextPaint textPaint = holder.texCommentDes.getPaint();
            byte[] decode = Base64.decode(list.get(position).getContent(), Base64.DEFAULT);
            String s = new String(decode);
            float textWidth = textPaint.measureText(fromName + ":" + s);
            float textWithTimeWidth = textPaint.measureText(fromName + ":" + s + "    " + list.get(position).getCtime());
            int screenWidth = ScreenUtil.getScreenWidth(context);
            float sure;
            float sure1;
            sure = (textWidth + DensityUtil.dip2px(context, 20)) / screenWidth;
            sure1 = (textWithTimeWidth + DensityUtil.dip2px(context, 20)) / screenWidth;
            if (Math.floor(sure1) == Math.floor(sure)) {
                // the time still fits on the last line, so it is appended inline
                spanableInfo = new SpannableString(fromName + ":" + s + "    " + list.get(position).getCtime());
                ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#999999"));
                // The time starts after fromName, ":", the text and four spaces, at
                // fromName.length()+5+s.length(). The span ends at the end of the string.
                spanableInfo.setSpan(color, fromName.length() + 5 + s.length(), fromName.length() + 5 + s.length() + list.get(position).getCtime().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan size = new AbsoluteSizeSpan(12, true);
                spanableInfo.setSpan(size, fromName.length() + 5 + s.length(), fromName.length() + 5 + s.length() + list.get(position).getCtime().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.texCommentTime.setVisibility(View.GONE);
            } else {
                spanableInfo = new SpannableString(fromName + ":" + s);
                holder.texCommentTime.setVisibility(View.VISIBLE);
                holder.texCommentTime.setText(list.get(position).getCtime());
            }
            // In this form the sender span ends at fromName.length()+1, so the colon after the
            // name is part of the link.
            spanableInfo.setSpan(new ClickableSpan() {

                                     @Override
                                     public void onClick(View widget) {
                                         gotoPerson.goToPerson(list.get(position).getFrom_uid());
                                     }

                                     @Override
                                     public void updateDrawState(TextPaint ds) {
                                         super.updateDrawState(ds);
                                         ds.setColor(Color.parseColor("#416993"));
                                         ds.setUnderlineText(false);
                                     }
                                 }
                    , 0, fromName.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.texCommentDes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplay.OnClick(list.get(position).getC_id(), list.get(position).getId(), list.get(position).getFrom_uid(), position, fromName, 2);
                }
            });
            holder.texCommentDes.setText(spanableInfo);
            holder.texCommentDes.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public int getItemCount() {
        // Nothing is bound while the list is unset, which keeps onBindViewHolder from reading a
        // null list.
        return list == null ? 0 : list.size();
    }

    /**
     * Holder whose two text views are filled by ButterKnife through the generated binding;
     * container keeps the row's root view.
     */
    class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tex_comment_time)
        TextView texCommentTime;
        @BindView(R.id.tex_all_comment_des)
        TextView texCommentDes;
        View container;

        public VH(View itemView) {
            super(itemView);
            container = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the comment id, reply id, sender uid, row position, shown sender name and type 2
     * when a comment text is tapped.
     */
    public interface OnReplay {
        void OnClick(String commentId, String id, String uid, int count, String name, int type);
    }

    public interface OnMoreOnClcik {
        void OnClick(String id, int position);
    }

    /**
     * Called with a user id when a name span is tapped.
     */
    public interface GotoPerson {
        void goToPerson(String id);
    }

}
