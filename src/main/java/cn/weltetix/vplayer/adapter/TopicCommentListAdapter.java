/*
 * Renders a list of topic comments, one row per entry of the supplied list, each with avatar,
 * name, decoded text, like count and state, time, reply counts and up to two inline replies.
 * getView fills a recycled row through its ViewHolder and builds each inline reply with
 * addViewType (a reply addressed to a user) or addView (a plain reply); their spans either open a
 * user's PersonalActivity or report a reply tap. Taps are forwarded by list index to the four
 * listener interfaces, which the host must set before the user can tap. The like, name, avatar and
 * span taps first check App.isLogin and otherwise show NoLoginDialog.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.bean.TopicCommentList;
import cn.weltetix.vplayer.utils.Base64Util;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.widget.LinkifySpannableUtils;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.util.List;

public class TopicCommentListAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Read on every bind and again inside the click handlers by index, so it must still hold index
     * i when a row is tapped.
     */
    private List<TopicCommentList.DataBean> list;

    public TopicCommentListAdapter(Activity mActivity, List<TopicCommentList.DataBean> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the comment, when the
        // list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Inflates a row only when no recycled view is offered; otherwise it reuses the holder
        // stored in the tag, so every field below must be reset on each bind.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_topic_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TopicCommentList.DataBean dataBean = list.get(i);
        Object urlImg = null;
        if (!TextUtils.isEmpty(dataBean.getFrom_u_img())) {

        }
        String url = null;
        // Picks the avatar source. A path containing "./public" drops its first character and is
        // appended to Constans.BASE_IMG_URL, so "./public/a.png" becomes BASE_IMG_URL +
        // "/public/a.png". An address containing the doubled host prefix loses its first 21
        // characters, and anything else is used as it is.
        if (dataBean.getFrom_u_img().contains("./public")) {
            url = Constans.BASE_IMG_URL + dataBean.getFrom_u_img().substring(1, dataBean.getFrom_u_img().length());
            urlImg = url;
        } else if(dataBean.getFrom_u_img().contains("http://media1.examplehttp")) {
            // strip the duplicated host prefix
            url = dataBean.getFrom_u_img().substring(21, dataBean.getFrom_u_img().length());
            urlImg = url;
        }else {
            url = dataBean.getFrom_u_img();
            urlImg = url;
        }
        // An empty url loads the login_icon resource instead; the same icon also serves as the
        // placeholder and the error image.
        Glide.with(mActivity).load(TextUtils.isEmpty(url) ? R.mipmap.login_icon : urlImg).dontAnimate().placeholder(R.mipmap.login_icon).error(R.mipmap.login_icon).into(holder.imgCommentIcon);
        String nickname = dataBean.getNickname();
        // Falls back to the phone number with characters 3 to 6 replaced by four asterisks, so
        // "12345678901" becomes "123****8901"; with neither a nickname nor a phone, the name is
        // not set here.
        if (!TextUtils.isEmpty(dataBean.getNickname())) {
            holder.texCommentName.setText(nickname);
        } else {
            String tel = dataBean.getTel();
            if (!TextUtils.isEmpty(tel)) {
                tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                holder.texCommentName.setText(tel);
            }
        }
        String tcontent = dataBean.getT_content() ;

        // The comment text arrives Base64 encoded and is decoded before display;
        // LinkifySpannableUtils is applied only after setText, so it works on this row's text.
        String content = Base64Util.deodeToString(tcontent);
        holder.texCommentDes.setText(content);
        LinkifySpannableUtils.getInstance().setSpan(mActivity, holder.texCommentDes);
       String z_num=  dataBean.getZ_num();
        // A missing count, or the literal string "null", shows 0.
        if (z_num != null && !z_num.equals("null")) {
            holder.texCommentLikeNum.setText(z_num);
        } else {
            holder.texCommentLikeNum.setText("0");
        }
        holder.texCommentTime.setText(dataBean.getT_puttime());

        int reply_count = dataBean.getReply_count();
        int size = dataBean.getReply() != null ? dataBean.getReply().size() : 0;
        // The total adds reply_count to the number of inline replies, so reply_count 5 with 2
        // inline replies gives "查看全部7条回复" and "7条回复". With no count, the view-all link is hidden
        // and the label shows the inline reply size, or just "回复" when the reply list is null.
        if (reply_count > 0) {
            holder.texCommentMore.setVisibility(View.VISIBLE);
            if (dataBean.getReply() != null && dataBean.getReply().size() > 0) {
                holder.texCommentMore.setText("查看全部" + (reply_count + dataBean.getReply().size()) + "条回复");
                holder.texCommentReplyNum.setText(reply_count + dataBean.getReply().size() + "条回复");
            }
        } else {
            holder.texCommentMore.setVisibility(View.GONE);
            if (dataBean.getReply() == null) {
                holder.texCommentReplyNum.setText("回复");
            } else {
                holder.texCommentReplyNum.setText(dataBean.getReply().size() + "条回复");
            }
        }

        Log.i("TopicDetailActivity", "判断是否点赞-----:" + dataBean.getZan_status());

        // Both branches set the icon, so a recycled row never keeps another comment's like state.
        if (dataBean.getZan_status() == 1) {
            holder.imgTopicLike.setImageResource(R.mipmap.like);
        } else {
            holder.imgTopicLike.setImageResource(R.mipmap.like_off);
        }

        List<TopicCommentList.DataBean.ReplyBean> reply = dataBean.getReply();
        if (reply != null && reply.size() > 0) {
            holder.llReplyComment.setVisibility(View.VISIBLE);

            // This one LayoutParams instance is shared by every reply row added in this bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first two replies are drawn inline, even if more exist; a single reply
            // draws just index 0. The container is cleared first because a recycled row still
            // holds the previous comment's reply views. A reply_status of 1 takes the addressed
            // "A回复B" layout, and any other value takes the "A:" layout.
            if (reply.size() > 1) {
                holder.llReplyCommentList.removeAllViews();
                for (int j = 0; j < 2; j++) {
                    if (reply.get(j).getReply_status() == 1) {
                        addViewType(params,holder.llReplyCommentList, reply.get(j), i, j);
                    }else {
                        addView(params,holder.llReplyCommentList, reply.get(j), i, j);
                    }
                }
            } else {
                holder.llReplyCommentList.removeAllViews();
                if (reply.get(0).getReply_status() == 1) {
                    addViewType(params,holder.llReplyCommentList, reply.get(0), i, 0);
                }else {
                    addView(params,holder.llReplyCommentList, reply.get(0), i, 0);
                }
            }



        } else {
            holder.llReplyComment.setVisibility(View.GONE);
        }

        // The listeners are reattached on each bind so they capture this row's index i. The
        // comment-text tap is forwarded without a login check, unlike the like tap below.
        holder.texCommentMore.setOnClickListener(new View.OnClickListener() {//view all comment & reply
            @Override
            public void onClick(View v) {
                onMoreOnClick.OnClick(i);
            }
        });
        holder.imgTopicLike.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                if (App.isLogin(mActivity)) {
                    onLikeOnClick.OnClick(i);
                }else {
                    new NoLoginDialog().showNoLogin(mActivity);

                }
            }
        });


        holder.texCommentDes.setOnClickListener(new View.OnClickListener() {//回复评论
            @Override
            public void onClick(View v) {
                onCommentDesOnClick.OnClick(i);
            }
        });

        // Both the name and the avatar open PersonalActivity for a logged-in user, with the
        // comment author's user_id under the "uid" key.
        holder.texCommentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLogin(mActivity)){
                    Intent intent = new Intent(mActivity, PersonalActivity.class);
                    intent.putExtra("uid", list.get(i).getUser_id());
                    mActivity.startActivity(intent);
                }else {
                    new NoLoginDialog().showNoLogin(mActivity);

                }
            }
        });
        holder.imgCommentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLogin(mActivity)){
                    Intent intent = new Intent(mActivity, PersonalActivity.class);
                    intent.putExtra("uid", list.get(i).getUser_id());
                    mActivity.startActivity(intent);
                }else {
                    new NoLoginDialog().showNoLogin(mActivity);


                }
            }
        });
        return view;
    }


    /**
     * Span over a reply's content. Here position holds the reply index and i the comment index,
     * and onClick passes them to onReplyCommentReply as (commentIndex, replyIndex) when the user
     * is logged in.
     */
    private class TextContentClick extends ClickableSpan {
        private int position;
        private  int i;

        public TextContentClick(int position, int i) {
            this.position = position;
            this.i = i;

        }

        @Override
        public void onClick(View widget) {
            if (App.isLogin(mActivity)) {
                onReplyCommentReply.OnClick(i, position);
            } else {

                new NoLoginDialog().showNoLogin(mActivity);

            }

        }

        /**
         * Only removes the underline and does not call super, so the span takes its color from the
         * ForegroundColorSpan or the TextView instead of link styling.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);

        }
    }
    /**
     * Span over a nickname that opens PersonalActivity for uid when the user is logged in; flag
     * appears only in the log line.
     */
    private class TextNicknameClick extends ClickableSpan {
        private  int flag;
        private String uid;
        private  int position;
        public TextNicknameClick(int position, int flag, String uid) {
            this.position = position;
            this.flag = flag;
            this.uid = uid;
        }

        @Override
        public void onClick(View widget) {
            Log.e("MoreReplyAdapter", "点击了----:"+flag);
            if (App.isLogin(mActivity)) {
                Intent intent = new Intent(mActivity, PersonalActivity.class);
                intent.putExtra("uid", uid);
                mActivity.startActivity(intent);

            } else {

                new NoLoginDialog().showNoLogin(mActivity);

            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);

        }
    }

    /**
     * Returns the start and end of the last URLSpan found, so spans at 0-4 and 10-20 give {10,
     * 20}. Text that isn't Spannable, or has no URL spans, gives {0, 0}.
     */
    public int[] getUrlIndex(CharSequence tex) {
        int[] urlIndex = new int[2];
        if (tex instanceof Spannable) {
            Spannable spannable = (Spannable) tex;
            URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan url : urls) {
                urlIndex[0] = spannable.getSpanStart(url);
                urlIndex[1] = spannable.getSpanEnd(url);
            }
        }
        return urlIndex;
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    static class ViewHolder {
        protected CircleImageView imgCommentIcon;
        protected TextView texCommentName;
        protected TextView texCommentMore;
        protected TextView texCommentDes;
        protected ImageView imgTopicLike;
        protected TextView texCommentLikeNum;
        protected TextView texCommentTime;
        protected TextView texCommentReplyNum;
        protected LinearLayout llReplyComment;
        protected LinearLayout llReplyCommentList;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View root) {
            imgCommentIcon = (CircleImageView) root.findViewById(R.id.img_comment_icon);
            texCommentName = (TextView) root.findViewById(R.id.tex_comment_name);
            texCommentMore = (TextView) root.findViewById(R.id.tex_comment_more);
            texCommentDes = (TextView) root.findViewById(R.id.tex_comment_des);
            imgTopicLike = (ImageView) root.findViewById(R.id.img_topic_like);
            texCommentLikeNum = (TextView) root.findViewById(R.id.tex_comment_like_num);
            texCommentTime = (TextView) root.findViewById(R.id.tex_comment_time);
            texCommentReplyNum = (TextView) root.findViewById(R.id.tex_comment_repley_num);
            llReplyComment = (LinearLayout) root.findViewById(R.id.ll_comment);
            llReplyCommentList = (LinearLayout) root.findViewById(R.id.ll_reply_comment_content);
        }
    }


    /**
     * Each of these must be set through its setter before the matching tap, because the handlers
     * call them directly.
     */
    private OnMoreOnClick onMoreOnClick;//点击更多
    private OnLikeOnClick onLikeOnClick;//点击点赞
    private OnCommentDesOnClick onCommentDesOnClick;//点击回复评论
    private OnReplyCommentReply onReplyCommentReply;


    public void setOnMoreOnClick(OnMoreOnClick onMoreOnClick) {
        this.onMoreOnClick = onMoreOnClick;
    }

    public void setOnReplyCommentReply(OnReplyCommentReply onReplyCommentReply) {
        this.onReplyCommentReply = onReplyCommentReply;
    }

    /**
     * Receives the comment's list index and the index of the tapped inline reply, which is always
     * 0 or 1 because at most two replies are drawn.
     */
    public interface OnReplyCommentReply{
        void OnClick(int commentIndex, int replyIndex);
    }


    public void setOnLikeOnClick(OnLikeOnClick onLikeOnClick) {
        this.onLikeOnClick = onLikeOnClick;
    }

    public void setOnCommentDesOnClick(OnCommentDesOnClick onCommentDesOnClick) {
        this.onCommentDesOnClick = onCommentDesOnClick;
    }

    public interface OnLikeOnClick {//点击点赞
        void OnClick(int i);
    }

    public interface OnMoreOnClick {
        void OnClick(int i);
    }

    public interface OnCommentDesOnClick {
        void OnClick(int i);
    }


    /**
     * Builds one reply row reading "from回复to" followed by the decoded content. For from "Al", to
     * "Bo" and content "hi" the text is "Al回复Bohi", with clickable spans at 0-2 (from user), 4-6
     * (to user) and 6-8 (content); the +2 skips the two characters of "回复". A missing nickname
     * falls back to PhoneNumHint.hint of that user's phone.
     */
    private void addViewType(LinearLayout.LayoutParams params,LinearLayout addLayout, final TopicCommentList.DataBean.ReplyBean replyBean, int i,int position) {

        final LinearLayout linearLayout=new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Sets the top margin on the shared params, which every reply row then carries.
        params.setMargins(0,5,0,0);
        linearLayout.setLayoutParams(params);

        final TextView tvNickname = new TextView(mActivity);

        String nicknameFrom;
        if (TextUtils.isEmpty(replyBean.getFrom_nickname())) {
            nicknameFrom = PhoneNumHint.hint(replyBean.getFrom_tel());
        }else {
            nicknameFrom = replyBean.getFrom_nickname();
        }
        String nicknameTo;
        if (TextUtils.isEmpty(replyBean.getTo_nickname())) {
            nicknameTo = PhoneNumHint.hint(replyBean.getTo_tel());
        }else {
            nicknameTo = replyBean.getTo_nickname();
        }
        TextView tvContent = new TextView(mActivity);


        String src = Base64Util.deodeToString(replyBean.getContent());
        String content=nicknameFrom+"回复"+nicknameTo + src;
        final SpannableStringBuilder spannable=new SpannableStringBuilder(content);
        ForegroundColorSpan titleSpanFrom = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.comment));
        ForegroundColorSpan titleSpanTo = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.comment));
        spannable.setSpan(titleSpanFrom, 0,nicknameFrom.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(titleSpanTo, nicknameFrom.length()+2,nicknameFrom.length()+2+nicknameTo.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvNickname.setTextColor(Color.parseColor("#416993"));
        tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, PersonalActivity.class);
                    intent.putExtra("uid", replyBean.getFrom_uid());
                    mActivity.startActivity(intent);
                } else {

                    new NoLoginDialog().showNoLogin(mActivity);
                }
            }
        });

        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        spannable.setSpan(new TextNicknameClick(position, 1, replyBean.getFrom_uid()), 0, nicknameFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextNicknameClick(position, 1, replyBean.getTo_uid()), nicknameFrom.length()+2, nicknameFrom.length()+2+nicknameTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextContentClick(position, i), nicknameFrom.length()+2+nicknameTo.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);





        // LinkMovementMethod is what lets the ClickableSpans receive taps inside this TextView.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannable);
        linearLayout.addView(tvContent);
        addLayout.addView(linearLayout);

    }
    /**
     * Builds a reply row reading "from:" followed by the decoded content. The colon is part of
     * nicknameFrom, so the nickname span covers it and the content span starts right after it:
     * "Al:hi" gives spans 0-3 and 3-5.
     */
    private void addView(LinearLayout.LayoutParams params,LinearLayout addLayout, TopicCommentList.DataBean.ReplyBean replyBean, int i,int position) {

        final LinearLayout linearLayout=new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0,5,0,0);
        linearLayout.setLayoutParams(params);

        final TextView tvNickname = new TextView(mActivity);
        String nicknameFrom="";
        if (!TextUtils.isEmpty(replyBean.getFrom_nickname())) {
            nicknameFrom  =replyBean.getFrom_nickname() + ":";
            tvNickname.setText(replyBean.getFrom_nickname() + ":");

        }else {
            // Without a nickname, the masked phone plus a colon is written into tvNickname and
            // read back as nicknameFrom. With no phone either, nicknameFrom is empty, so the
            // nickname span is empty and the content span starts at 0.
            String tel = replyBean.getFrom_tel();
            if (!TextUtils.isEmpty(tel)) {
                tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                tvNickname.setText(tel + ":");
            }
            nicknameFrom=tvNickname.getText().toString();
        }
        TextView tvContent = new TextView(mActivity);


        String src = Base64Util.deodeToString(replyBean.getContent());
        final SpannableStringBuilder spannable=new SpannableStringBuilder(nicknameFrom + src);

        ForegroundColorSpan titleSpanFrom = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.comment));
        spannable.setSpan(titleSpanFrom, 0,nicknameFrom.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvNickname.setTextColor(Color.parseColor("#416993"));
        tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        spannable.setSpan(new TextNicknameClick(position, 1, replyBean.getFrom_uid()), 0, nicknameFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextContentClick(position, i), nicknameFrom.length(), (nicknameFrom + src).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);






        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannable);

        linearLayout.addView(tvContent);
        addLayout.addView(linearLayout);

    }

}
