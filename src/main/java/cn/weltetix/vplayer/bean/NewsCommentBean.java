/*
 * Holds a list of message entries, each with the sender's profile strings, the message text and
 * time, and a description of the item it points to. The item is described twice: by the strings
 * link_title, link_type and link_id, and by link_all, a list of video-shaped entries. Which of
 * these a reader uses depends on link_status.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=messageData: replies to the user. link_status 6 links a topic, 8 a video (link_all).
 */
public class NewsCommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String u_img;
        private String nickname;
        private String tel;
        /**
         * Time is kept as a raw String; no format is enforced here.
         */
        private String t_puttime;
        private String t_content;
        private String link_title;
        private String link_type;
        private String link_id;
        /**
         * type and link_status are ints while link_type is a String; they are separate fields and
         * nothing here ties one to another.
         */
        private int type;
        /**
         * Defaults to 0 when missing, which matches neither documented value 6 nor 8.
         */
        private int link_status;
        /**
         * Null when absent; a reader should check for null or an empty list before taking an
         * element.
         */
        private List<LinkAllBean> link_all;

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getT_puttime() {
            return t_puttime;
        }

        public void setT_puttime(String t_puttime) {
            this.t_puttime = t_puttime;
        }

        public String getT_content() {
            return t_content;
        }

        public void setT_content(String t_content) {
            this.t_content = t_content;
        }

        public String getLink_title() {
            return link_title;
        }

        public void setLink_title(String link_title) {
            this.link_title = link_title;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getLink_id() {
            return link_id;
        }

        public void setLink_id(String link_id) {
            this.link_id = link_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLink_status() {
            return link_status;
        }

        public void setLink_status(int link_status) {
            this.link_status = link_status;
        }

        public List<LinkAllBean> getLink_all() {
            return link_all;
        }

        public void setLink_all(List<LinkAllBean> link_all) {
            this.link_all = link_all;
        }

        /**
         * Inherits VideoBean, so each linked entry is Serializable and carries id, name, des,
         * cover, b_url and g_url.
         */
        public static class LinkAllBean extends RefreshBean.DataBean.VideoBean {
        }
    }
}
