/*
 * Each reply entry reuses every field of VideoCommentBean.DataBean.ReplyBean and adds two strings,
 * c_id and ctime.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=replymoreData: the further replies to a video comment.
 */
public class MoreReplyBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends VideoCommentBean.DataBean.ReplyBean {
        private String c_id;
        /**
         * ctime is kept as a String, so sorting or formatting by time needs the reader to parse it
         * first.
         */
        private String ctime;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
