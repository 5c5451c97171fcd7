/*
 * Shows a feed of replies and likes aimed at the user in a RecyclerView, one row per
 * NewsCommentBean.DataBean from setList. onBindViewHolder fills each row in several steps. It
 * builds the avatar URL and loads it with Glide. It uses a masked phone number when there is no
 * nickname. It picks the action text and the visible parts from the item's type, then sets the
 * topic tag from link_type. A tap on the row goes to the listener from setOnItemClick: a
 * WatchHistoryData for link status 8, or the link id and status for 6. mContext is taken in
 * onCreateViewHolder, so it is set before any bind needs it.
 */
package cn.weltetix.vplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.NewsCommentBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.utils.Base64Util;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.util.List;

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.VH> {
    private List<NewsCommentBean.DataBean> list;
    public void setList(List<NewsCommentBean.DataBean> list) {
        this.list = list;
    }

    private  Context mContext;
    @Override
    public NewsCommentAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide in onBindViewHolder; every new holder overwrites it with the same
        // RecyclerView's context.
        mContext = parent.getContext();
        View root = View.inflate(parent.getContext(), R.layout.item_news_comment, null);

        return new VH(root);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // A value containing ./public is made absolute by dropping its first character and
        // prefixing BASE_IMG_URL, e.g. ./public/a.png becomes BASE_IMG_URL + /public/a.png. Any
        // other non-empty value is used as is, and an empty one leaves url2 null.
        String url2 = null;
        if(!TextUtils.isEmpty(list.get(position).getU_img())){
            if (list.get(position).getU_img().contains("./public")) {
                url2 = Constans.BASE_IMG_URL + list.get(position).getU_img().substring(1, list.get(position).getU_img().length());
            } else {
                url2 = list.get(position).getU_img();
            }
        }
        // With no URL the login_icon resource is loaded directly. The same icon shows while
        // loading, and dontAnimate skips the fade from it.
        Glide.with(mContext).load(TextUtils.isEmpty(url2) ? R.mipmap.login_icon : url2)
                .placeholder(R.mipmap.login_icon)
                .dontAnimate()
                .into(holder.imgIcon);
        String name = list.get(position).getNickname();
        // Without a nickname the row shows the result of PhoneNumHint.hint on the phone number.
        if(TextUtils.isEmpty(name)){
            name = PhoneNumHint.hint(list.get(position).getTel());
        }
        holder.texName.setText(name);
        holder.texCommentTime.setText(list.get(position).getT_puttime());

        // The listener keeps the position from bind time and reads list again on each tap.
        // onItemClick must be set before a row with status 6 or 8 is tapped, since it is called
        // directly.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 8 copies the first link_all entry into a WatchHistoryData, so link_all
                // must hold at least one entry. Statuses other than 6 and 8 do nothing on tap.
                if(list.get(position).getLink_status() == 8){
                    WatchHistoryData data = new WatchHistoryData();
                    List<NewsCommentBean.DataBean.LinkAllBean> linkAllBean = list.get(position).getLink_all();
                    NewsCommentBean.DataBean.LinkAllBean linkAllBean1 = linkAllBean.get(0);
                    data.setVideoId(linkAllBean1.getId());
                    data.setVideoName(linkAllBean1.getName());
                    data.setVideoDes(linkAllBean1.getDes());
                    data.setImgUrl(linkAllBean1.getCover());
                    data.setVideoBUrl(linkAllBean1.getB_url());
                    data.setVideoGUrl(linkAllBean1.getG_url());
                    onItemClick.onTiemClick(data);
                    Log.e("onclick","click8");
                }else if(list.get(position).getLink_status() == 6){
                    Log.e("onclick","click6");
                    onItemClick.onItemClick(list.get(position).getLink_id(),list.get(position).getLink_status());
                }
            }
        });
        // Types 0 and 1 are replies and show the decoded reply content. Types 2 to 4 are likes and
        // hide it. The tag view shows for topics (0, 2) and is hidden for comments (1, 3, 4). Any
        // other type leaves all of these views as a recycled holder last set them.
        switch (list.get(position).getType()){
            case 0:
                //回复了你的话题
                String content0 = Base64Util.deodeToString(list.get(position).getT_content());
                holder.texType.setText("回复了你的话题");
                holder.texConmentContent.setVisibility(View.VISIBLE);
                holder.texTopic.setVisibility(View.VISIBLE);
                holder.texConmentContent.setText(content0);
                // The topic reply shows the link title as stored, while case 1 decodes it with
                // Base64Util.
                holder.texCommentDes.setText(list.get(position).getLink_title());
                break;
            case 1:
                //回复了你的评论
                String conten = Base64Util.deodeToString(list.get(position).getT_content());
                String link_title = Base64Util.deodeToString(list.get(position).getLink_title());
                holder.texType.setText("回复了你的评论");
                holder.texTopic.setVisibility(View.GONE);
                holder.texConmentContent.setVisibility(View.VISIBLE);
                holder.texConmentContent.setText(conten);
                holder.texCommentDes.setText(TextUtils.isEmpty(link_title) ? "" : link_title);
                break;
            case 2:
                //赞了你的话题
                holder.texConmentContent.setVisibility(View.GONE);
                holder.texCommentDes.setText(list.get(position).getLink_title());
                holder.texType.setText("赞了你的话题");
                holder.texTopic.setVisibility(View.VISIBLE);
                break;
            case 3:
                //赞了你的评论
                String link_title2 = list.get(position).getLink_title();
                // An empty title becomes "" before decoding, and an empty decode result is shown
                // as empty text.
                link_title2 = TextUtils.isEmpty(link_title2) ? "" : link_title2;
                String s = Base64Util.deodeToString(link_title2);
                holder.texConmentContent.setVisibility(View.GONE);
                holder.texTopic.setVisibility(View.GONE);
                holder.texCommentDes.setText(TextUtils.isEmpty(s) ? "":s);
                holder.texType.setText("赞了你的评论");
                break;
            // Type 4 takes the same path and shows the same text as type 3.
            case 4:
                String link_title3 = list.get(position).getLink_title();
                link_title3 = TextUtils.isEmpty(link_title3) ? "" : link_title3;
                String s3 = Base64Util.deodeToString(link_title3);
                holder.texConmentContent.setVisibility(View.GONE);
                holder.texTopic.setVisibility(View.GONE);
                holder.texCommentDes.setText(TextUtils.isEmpty(s3) ? "" :s3);
                holder.texType.setText("赞了你的评论");
                break;
        }

        // The tag is #求片# when link_type contains 1 anywhere, e.g. 1 or 21, and #分享# otherwise. An
        // empty link_type keeps the text from an earlier bind.
        if (!TextUtils.isEmpty(list.get(position).getLink_type())) {
            holder.texTopic.setText(list.get(position).getLink_type().contains("1") ? "#求片#" : "#分享#");
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList.
        return list == null ? 0 : list.size();
    }

    /**
     * The annotated fields are filled by NewsCommentAdapter$VH_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    static class VH extends RecyclerView.ViewHolder{

        @BindView(R.id.img_comment_icon)
        ImageView imgIcon;
        @BindView(R.id.tex_comment_name)
        TextView texName;
        @BindView(R.id.tex_comment_type)
        TextView texType;
        @BindView(R.id.tex_comment_content)
        TextView texConmentContent;
        @BindView(R.id.tex_comment_time)
        TextView texCommentTime;

        @BindView(R.id.ll_news_comment_item)
        LinearLayout llItem;

        @BindView(R.id.tex_comment_des)
        TextView texCommentDes;

        @BindView(R.id.tex_topic)
        TextView texTopic;

        @BindView(R.id.tex_comment_topic)
        LinearLayout texCommentTopic;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    private onItemClickListener onItemClick;

    /**
     * onItemClick receives the link id and status for status 6; onTiemClick receives the built
     * WatchHistoryData for status 8.
     */
    public interface  onItemClickListener{
        void onItemClick(String linkId,int linkStatus);
        void onTiemClick(WatchHistoryData data);
    }

    public void setOnItemClick(onItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}
