/*
 * Binds the home feed's RecyclerView rows. onCreateViewHolder inflates item_video_info, VH looks
 * up its cover, name and description once, and onBindViewHolder fills them from the video at that
 * position. It loads the cover with Glide using the stored context and sets a click listener that
 * reports the bound video. A null list shows no rows.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.RefreshBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The home feed of one category: cover, name and description of each video, reporting a tapped
 * video. The list set by setVideoInfos is the caller's, which changes it and notifies.
 */
public class RefreshVideoInfoAdapter extends RecyclerView.Adapter<RefreshVideoInfoAdapter.VH> {
    private Context context;
    /**
     * Only stored by its setter; nothing in this class reads it.
     */
    private List<String> hotComment;
    /**
     * The wildcard lets callers pass lists of VideoBean subtypes; VideoInfoAdapter relies on this
     * by casting the reported item back to VideoInfo.DataBean.
     */
    private List<? extends RefreshBean.DataBean.VideoBean> videoInfos;
    private OnItemClick onItemClick;

    public RefreshVideoInfoAdapter(Activity activity) {
        this.context = activity;
    }

    /**
     * Replaces the context that Glide loads are tied to from then on; rows already bound keep
     * their requests.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setHotComment(List<String> hotComment) {
        this.hotComment = hotComment;
    }

    public void setVideoInfos(List<? extends RefreshBean.DataBean.VideoBean> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(RefreshBean.DataBean.VideoBean vi);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent as the layout parent but not attached, which the RecyclerView
        // requires.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_info, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // final so the click listener below can capture the video bound to this row.
        final RefreshBean.DataBean.VideoBean vi = videoInfos.get(position);
        holder.texName.setText(vi.getName());
        holder.texDes.setText(vi.getDes());
        Glide.with(context).load(vi.getCover()).dontAnimate().placeholder(R.drawable.loadimg).into(holder.imgCover);
        // The listener is replaced on each bind, so a recycled row reports its current video and
        // not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(vi);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so counts follow its edits once the caller notifies.
        return videoInfos == null ? 0 : videoInfos.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView texName;
        TextView texDes;

        VH(View itemView) {
            super(itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.img_video_cover);
            texName = (TextView) itemView.findViewById(R.id.tex_video_name);
            texDes = (TextView) itemView.findViewById(R.id.tex_video_des);
        }
    }
}
