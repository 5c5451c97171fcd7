package cn.weltetix.vplayer.adapter;

import android.app.Activity;

import cn.weltetix.vplayer.bean.RefreshBean;
import cn.weltetix.vplayer.bean.VideoInfo;

/**
 * The older home feed (MainFragment): the same rows as RefreshVideoInfoAdapter, reporting a tapped
 * video as a VideoInfo.DataBean.
 */
public class VideoInfoAdapter extends RefreshVideoInfoAdapter {

    public VideoInfoAdapter(Activity activity) {
        super(activity);
    }

    public interface OnItemClick {
        void onItemClick(VideoInfo.DataBean vi);
    }

    public void setOnItemClick(final OnItemClick onItemClick) {
        super.setOnItemClick(new RefreshVideoInfoAdapter.OnItemClick() {
            @Override
            public void onItemClick(RefreshBean.DataBean.VideoBean vi) {
                onItemClick.onItemClick((VideoInfo.DataBean) vi);
            }
        });
    }
}
