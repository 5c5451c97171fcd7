package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=index: a page of videos in one category.
 */
public class VideoInfo extends BaseInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends RefreshBean.DataBean.VideoBean {
    }
}
