/*
 * Holds a list of entries, each reduced to a uid and an img string, beside the inherited BaseInfo
 * members.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=zan_all: who liked a topic.
 */
public class LikeBean extends BaseInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * An entry carries no nickname, only uid and img; both stay null when absent.
     */
    public static class DataBean {
        private String uid;
        private String img;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
