package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=details: a further page of recommendations.
 */
public class VideoRecommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends VideoDetialBean.DataBean.PartTBean {
    }
}
