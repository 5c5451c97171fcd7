package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=replysmoreData: all replies to a topic comment.
 */
public class MoreReply {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends TopicCommentList.DataBean.ReplyBean {
    }
}
