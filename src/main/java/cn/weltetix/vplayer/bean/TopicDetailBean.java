/*
 * Holds one topic's detail as a single object: the author's id, nickname and image, the text, two
 * string lists, and four int flags. The int flags default to 0 when the reply omits them, so an
 * absent auth reads the same as an explicit 0, which is not the own-topic value 1.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=detail (m=Topic). img holds the likers' avatars; auth 1 marks the user's own topic.
 */
public class TopicDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String user_id;
        private String nickname;
        private String u_img;
        /**
         * Kept as a String, as in TopicCommentList and TpTopic, so arithmetic needs a parse first.
         */
        private String z_num;
        private String t_content;
        private int auth;
        /**
         * atten and status have no value meanings defined in this class; both read 0 when missing.
         */
        private int atten;
        private int status;
        /**
         * An int here but a String in TpTopic.DataBean, so comparing the two needs a conversion,
         * and Integer.parseInt throws on null or non-digits.
         */
        private int t_type;
        private List<String> img;
        /**
         * picture and img are both lists of strings but independent; either may be null or empty
         * without the other.
         */
        private List<String> picture;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public String getZ_num() {
            return z_num;
        }

        public void setZ_num(String z_num) {
            this.z_num = z_num;
        }

        public String getT_content() {
            return t_content;
        }

        public void setT_content(String t_content) {
            this.t_content = t_content;
        }

        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public int getAtten() {
            return atten;
        }

        public void setAtten(int atten) {
            this.atten = atten;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getT_type() {
            return t_type;
        }

        public void setT_type(int t_type) {
            this.t_type = t_type;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }
    }
}
