/*
 * Holds a list of image-and-link pairs in the order they were set.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=lunboData: banner images and their links.
 */
public class LunchPicture {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * imgs is a single String despite its plural name, and url is the link paired with it; either
     * may be null on its own.
     */
    public static class DataBean {
        private String imgs;
        private String url;

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
