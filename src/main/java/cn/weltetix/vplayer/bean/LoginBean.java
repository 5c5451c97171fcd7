/*
 * Holds the login reply's user record beside the inherited BaseInfo members. Every field of the
 * record is a String, including id and sex, so numeric checks need parsing first, and a missing
 * key leaves null rather than 0.
 */
package cn.weltetix.vplayer.bean;

/**
 * Reply of a=loginData. DataBean is also the signed-in user kept under "userinfo".
 */
public class LoginBean extends BaseInfo {
    /**
     * Null when the reply carries no data object, so check it before reading any user field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String id; comparing it with a number needs a parse, which throws on null or
         * non-digits.
         */
        private String id;
        private String nickname;
        private String u_img;
        private String tel;
        /**
         * Kept as a String, so a check against a code must compare strings, for example "1" and
         * not 1.
         */
        private String sex;
        /**
         * One token field per named service; each stays null when the reply leaves it out,
         * independent of the other two.
         */
        private String qq_token;
        private String wechat_token;
        private String microblog_token;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getQq_token() {
            return qq_token;
        }

        public void setQq_token(String qq_token) {
            this.qq_token = qq_token;
        }

        public String getWechat_token() {
            return wechat_token;
        }

        public void setWechat_token(String wechat_token) {
            this.wechat_token = wechat_token;
        }

        public String getMicroblog_token() {
            return microblog_token;
        }

        public void setMicroblog_token(String microblog_token) {
            this.microblog_token = microblog_token;
        }
    }
}
