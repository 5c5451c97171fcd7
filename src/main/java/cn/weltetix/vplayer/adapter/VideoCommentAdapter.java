/*
 * Binds the comment list of a video detail screen. Each row shows the commenter's avatar, name,
 * Base64-decoded text, time, like icon and count, and the inline replies, which are built as
 * clickable TextViews. The host supplies the rows through setList and the Activity through
 * setmContext, and must set the four callback interfaces before the user taps, because each click
 * is forwarded to them without a null check. Liking goes through App.isLogin, which leads to
 * NoLoginDialog when it is false. Every value is read from the list by the captured position, and
 * no bean is modified here.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.VideoCommentBean;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 视频详情页 评论页面
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.VH> {
    /**
     * Rows to show; getItemCount treats null as empty. setList replaces it without notifying the
     * RecyclerView, so the caller must notify after swapping it.
     */
    List<VideoCommentBean.DataBean> list;
    /**
     * Used for Glide, the login check, drawable lookups and building reply TextViews, so it must
     * be set before the first bind.
     */
    Activity mContext;
    GotoPerson gotoPerson;
    boolean isLogin;
    OnLikeListener onLikeListener;
    OnReplay onReplay;
    OnMoreOnClcik onMoreOnClcik;
public  void  setGotoPerson(GotoPerson gotoPerson){
    this.gotoPerson = gotoPerson;
    }
    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setOnReplay(OnReplay onReplay) {
        this.onReplay = onReplay;
    }

    public void setOnMoreOnClcik(OnMoreOnClcik onMoreOnClcik) {
        this.onMoreOnClcik = onMoreOnClcik;
    }

    public void setList(List<VideoCommentBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes are not resolved
        // against the parent.
        View view = View.inflate(parent.getContext(), R.layout.item_list_video_comment, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The listeners in this method capture the bound position, so a click reports the index
        // the row had when it was last bound.
        holder.texCommentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  //查看更多的点击事件
                onMoreOnClcik.OnClick(list.get(position).getId(),position);
            }
        });
        // The starting icon comes from the bean: zan_status 0 means not liked, and any other value
        // means liked.
        holder.imgIsLike.setImageResource(list.get(position).getZan_status()==0? R.mipmap.like_off:R.mipmap.like);
        holder.imgIsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLogin(mContext)){
                    // Flips the icon by comparing the displayed drawable's constant state with
                    // that of R.mipmap.like, so the toggle follows what is on screen, not the
                    // bean's zan_status.
                    holder.imgIsLike.setImageResource(holder.imgIsLike.getDrawable().getCurrent().getConstantState()== mContext.getResources().getDrawable(R.mipmap.like).getConstantState()? R.mipmap.like_off:R.mipmap.like);
                    // Read after the flip, so isLike holds the new state.
                    boolean isLike = holder.imgIsLike.getDrawable().getCurrent().getConstantState() == mContext.getResources().getDrawable(R.mipmap.like).getConstantState();
                    String str = ""+(Integer.parseInt(list.get(position).getZan_num())+1);
                    // The count is derived from the unchanged zan_num: with zan_num "5", turning
                    // the like on shows 6 and turning it off shows 5. A zan_num that is not an
                    // integer makes parseInt throw NumberFormatException.
                    holder.texCommentLikeNum.setText(!isLike?""+Integer.parseInt(list.get(position).getZan_num()):str );
                    // The bean is not updated here, so a later rebind draws the icon and count
                    // from list again.
                    onLikeListener.OnLikeClick(position);
                }else {
                    new NoLoginDialog().showNoLogin(mContext);

                }
            }
        });
        // Resolves the avatar source. A path containing "./public" loses its first character and
        // is appended to Constans.BASE_IMG_URL, so "./public/a.jpg" becomes BASE_IMG_URL +
        // "/public/a.jpg". A path containing the host prefix tested next loses its first 21
        // characters. Any other path is loaded as given.
        String url=null;
        if( !TextUtils.isEmpty(list.get(position).getFrom_u_img())){
            if(list.get(position).getFrom_u_img().contains("./public")){
                 url = Constans.BASE_IMG_URL + list.get(position).getFrom_u_img().substring(1, list.get(position).getFrom_u_img().length());
            }else if(list.get(position).getFrom_u_img().contains("http://vidapp.exampleh")){
                url =list.get(position).getFrom_u_img().substring(21, list.get(position).getFrom_u_img().length());
            }else{
                url =list.get(position).getFrom_u_img();
            }
        }
        // An empty path leaves url null, so the login_icon resource is loaded instead; dontAnimate
        // turns off Glide's load animation.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(url)? R.mipmap.login_icon:url)
                .dontAnimate()
                .placeholder(R.mipmap.login_icon)
                .into(holder.imgCommentIcon);
        holder.imgCommentIcon.setOnClickListener(new View.OnClickListener() {      //评论头像的点击事件
            @Override
            public void onClick(View view) {
                gotoPerson.goToPerson(list.get(position).getUid());
            }
        });
        // Falls back to PhoneNumHint.hint of the phone number when the nickname is empty.
        holder.texCommentName.setText(
                TextUtils.isEmpty(list.get(position).getNickname())? PhoneNumHint.hint(list.get(position).getTel()):list.get(position).getNickname()
        );
        //内容为Base64编码
        byte[] content = Base64.decode(list.get(position).getContent(), Base64.DEFAULT);
        // The decoded bytes become text in the platform default charset, which is UTF-8 on
        // Android. Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        holder.texCommentDes.setText(new String(content));
        holder.texCommentTime.setText(list.get(position).getCtime());
        holder.texCommentLikeNum.setText(list.get(position).getZan_num());
        if(list.get(position).getReply()!=null){
            // Concatenation runs left to right, so the two ints are added before the suffix:
            // reply_count 3 with 2 inline replies shows "5条回复". A reply_count of 0 shows the plain
            // label even when inline replies exist.
            holder.texCommentNum.setText(list.get(position).getReply_count()==0?"回复":list.get(position).getReply_count()+list.get(position).getReply().size()+"条回复");
        }else{
            holder.texCommentNum.setText(list.get(position).getReply_count()==0?"回复":list.get(position).getReply_count()+"条回复");
        }
       // The view-all link depends only on reply_count, not on the inline reply list.
       if(list.get(position).getReply_count()>0){
           holder.texCommentMore.setVisibility(View.VISIBLE);
       }else{
           holder.texCommentMore.setVisibility(View.GONE);
       }
        if(list.get(position).getReply()==null){
            holder.llIsShowComment.setVisibility(View.GONE);
        }
        if (list.get(position).getReply() != null) {
            holder.llIsShowComment.setVisibility(View.VISIBLE);
            // Rows are recycled, so the reply views of the comment bound before are cleared first;
            // otherwise they would pile up.
            holder.llComment.removeAllViews();
            final List<VideoCommentBean.DataBean.ReplyBean> reply = list.get(position).getReply();
            for (int m = 0; m < list.get(position).getReply().size(); m++) {
                final TextView textView = new TextView(mContext);
                // The top margin of 10 is in pixels.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(lp);
                // Copied into a final variable for the click handlers, which run after the loop
                // index has moved on.
                final int p = m;
                // Any reply_type containing the character 2 is shown as "from回复to: text" with both
                // names clickable. Other replies are shown as "from: text" with only the sender
                // clickable.
                if(reply.get(m).getReply_type().contains("2")){
                    StringBuilder s = new StringBuilder();
                    String from_nickname = reply.get(m).getFrom_nickname();
                    String to_nickname = reply.get(m).getTo_nickname();
                    final String from;
                    String to;
                    // Empty names fall back to PhoneNumHint.hint of the matching phone number.
                    if ( TextUtils.isEmpty(from_nickname)||from_nickname==null) {
                        from = PhoneNumHint.hint(reply.get(m).getFrom_tel());
                    } else {
                        from = reply.get(m).getFrom_nickname();
                    }
                    if ( TextUtils.isEmpty(to_nickname)||to_nickname==null) {
                        to = PhoneNumHint.hint(reply.get(m).getTo_tel());
                    } else {
                        to = reply.get(m).getTo_nickname();
                    }
                    byte[] coment = Base64.decode(reply.get(m).getContent(), Base64.DEFAULT);
                    SpannableString spanableInfo = new SpannableString(from+"回复"+to+": " + new String(coment));
                      // The span runs from 0 to from.length() and covers only the sender name;
                      // tapping it opens that user through gotoPerson.
                      spanableInfo.setSpan(new ClickableSpan() {  //名字点击事件
                          @Override
                          public void onClick(View view) {
                              Log.e("id",reply.get(p).getFrom_uid());
                              gotoPerson.goToPerson(reply.get(p).getFrom_uid());
                          }
                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              // Draws the name in the link colour without the underline.
                              ds.setColor(Color.parseColor("#416993"));
                              ds.setUnderlineText(false);
                          }
                      }, 0, (from).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                      // Skips the two characters of 回复: with from "Al" and to "Bo" the text is
                      // "Al回复Bo: hi", so this span covers indices 4 to 7, that is "Bo:" with the
                      // colon.
                      spanableInfo.setSpan(new ClickableSpan() {
                         @Override
                          public void onClick(View view) {
                              Log.e("id",reply.get(p).getTo_uid());
                              gotoPerson.goToPerson(reply.get(p).getTo_uid());
                          }
                          @Override
                          public void updateDrawState(TextPaint ds) {
                              ds.setColor(Color.parseColor("#416993"));
                              ds.setUnderlineText(false);
                          }
                      }, from.length() + 2, from.length() + 3 + to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                      // Tapping elsewhere in the line answers this reply with type 2, passing its
                      // id, the sender uid and the sender's display name.
                      textView.setOnClickListener(new View.OnClickListener() {          //回复二级评论
                          @Override
                          public void onClick(View view) {
                              onReplay.OnClick(reply.get(p).getId(), reply.get(p).getFrom_uid(), position,from,2);
                          }
                      });
                    textView.setBackgroundResource(R.drawable.tex_press_bg);
                    textView.setText(spanableInfo);
                    // LinkMovementMethod routes touches on the spans to their onClick; without it
                    // the names would not react.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }else{
                    // A missing phone number becomes "" before PhoneNumHint.hint is applied, and a
                    // non-empty nickname then replaces the result.
                    String tel = TextUtils.isEmpty(reply.get(m).getFrom_tel())?"":reply.get(m).getFrom_tel();
                    String from =PhoneNumHint.hint(tel);
                    if(!TextUtils.isEmpty(reply.get(m).getFrom_nickname())){
                        from = reply.get(m).getFrom_nickname();
                    }
                    byte[] coment = Base64.decode(reply.get(m).getContent(), Base64.DEFAULT);
                    SpannableString spanableInfo = new SpannableString(from+": " + new String(coment));
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Log.e("id",reply.get(p).getFrom_uid());
                            gotoPerson.goToPerson(reply.get(p).getFrom_uid());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#416993"));
                            ds.setUnderlineText(false);
                        }
                    }, 0, from.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // from is reassigned above and so is not effectively final; the click handler
                    // needs this final copy.
                    final String name = from;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onReplay.OnClick(reply.get(p).getId(), reply.get(p).getFrom_uid(), position,name,2);
                        }
                    });
                    textView.setText(spanableInfo);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

                }
                holder.llComment.addView(textView);
            }
        }

        // Tapping the comment text answers the top-level comment. The empty id and type 1 tell it
        // apart from reply-to-reply calls.
        holder.texCommentDes.setOnClickListener(new View.OnClickListener() {//回复一级评论
            @Override
            public void onClick(View view) {
               String nickname = list.get(position).getNickname();
                onReplay.OnClick("", list.get(position).getFrom_uid(), position,TextUtils.isEmpty(nickname) ?PhoneNumHint.hint(list.get(position).getTel()) :nickname,1);
            }
        });
        int resid = list.get(position).getReply_count();
        if (list.get(position).getReply() != null) {
            // The same sum as the reply label: reply_count 3 plus 2 inline replies reads
            // "查看全部5条回复".
            holder.texCommentMore.setText("查看全部" + ""+(resid+list.get(position).getReply().size())+"条回复");
        } else {
            holder.texCommentMore.setText("查看全部" + resid+"条回复");
        }

        // Name taps open the profile for from_uid, while avatar taps use uid.
        holder.texCommentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPerson.goToPerson(list.get(position).getFrom_uid());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated item. The ids map as written, for example
     * texCommentNum to tex_comment_repley_num and llComment to ll_video_comment.
     */
    static class VH extends RecyclerView.ViewHolder {
        protected CircleImageView imgCommentIcon;
        protected TextView texCommentName;
        protected TextView texCommentDes;
        protected TextView texCommentTime;
        protected TextView texCommentMore;
        protected ImageView imgIsLike;
        protected TextView texCommentLikeNum;
        protected TextView texCommentNum;
        protected LinearLayout llComment;
        protected LinearLayout llIsShowComment;

        public VH(View itemView) {
            super(itemView);
            imgCommentIcon = (CircleImageView) itemView.findViewById(R.id.img_comment_icon);
            texCommentName = (TextView) itemView.findViewById(R.id.tex_comment_name);
            texCommentMore = (TextView) itemView.findViewById(R.id.tex_comment_more);
            texCommentDes = (TextView) itemView.findViewById(R.id.tex_comment_des);
            texCommentLikeNum = (TextView) itemView.findViewById(R.id.tex_comment_like_num);
            texCommentTime = (TextView) itemView.findViewById(R.id.tex_comment_time);
            texCommentNum = (TextView) itemView.findViewById(R.id.tex_comment_repley_num);
            llComment = (LinearLayout) itemView.findViewById(R.id.ll_video_comment);
            llIsShowComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            imgIsLike= (ImageView) itemView.findViewById(R.id.img_topic_like);
        }
    }
    public interface OnLikeListener {  //点赞的回调
        void OnLikeClick(int position);
    }
    /**
     * type is 1 for a top-level comment, sent with an empty id, and 2 for a reply; name is the
     * display name being answered.
     */
    public interface OnReplay {  //回复评论的回调
        void OnClick(String id, String fromUid, int position,String name,int type);
    }
    /**
     * Receives the comment id and row position of the tapped view-all link.
     */
    public interface OnMoreOnClcik{  //点击更多的回调
        void OnClick(String id,int position);
    }
    /**
     * Receives a user id from taps on the avatar, the name and the reply names.
     */
    public  interface  GotoPerson{
        void goToPerson(String uid);
    }
}
