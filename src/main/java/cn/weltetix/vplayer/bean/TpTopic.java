/*
 * Holds a page of topic entries beside the inherited BaseInfo members. Each entry mixes types:
 * counts and t_type arrive as Strings, while status is an int. TopicDetailBean.DataBean models a
 * single topic with overlapping fields but different types, so values moved between the two need
 * converting.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=topic: a page of topics. t_type 1 asks for a film, otherwise it shares one.
 */
public class TpTopic extends BaseInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String user_id;
        private String tel;
        private String nickname;
        private String u_img;
        /**
         * As a String, the check for 1 must compare with "1" or parse first; under the class
         * comment's rule, a null or any other value counts as the sharing case.
         */
        private String t_type;
        private String t_content;
        private String t_puttime;
        /**
         * c_num and z_num are kept as Strings; a missing key leaves null, not "0", so display code
         * must supply a default.
         */
        private String c_num;
        private String z_num;
        /**
         * A list of image strings; null and empty are distinct states, and neither is turned into
         * the other here.
         */
        private List<String> picture;
        /**
         * The only int field, so it is the only one that reads 0 rather than null when absent.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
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

        public String getT_type() {
            return t_type;
        }

        public void setT_type(String t_type) {
            this.t_type = t_type;
        }

        public String getT_content() {
            return t_content;
        }

        public void setT_content(String t_content) {
            this.t_content = t_content;
        }

        public String getT_puttime() {
            return t_puttime;
        }

        public void setT_puttime(String t_puttime) {
            this.t_puttime = t_puttime;
        }

        public String getC_num() {
            return c_num;
        }

        public void setC_num(String c_num) {
            this.c_num = c_num;
        }

        public String getZ_num() {
            return z_num;
        }

        public void setZ_num(String z_num) {
            this.z_num = z_num;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
