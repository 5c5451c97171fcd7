/*
 * Holds the reply to a profile edit as data with two values: the imgs string and user_info with
 * the nickname and sex. Each field is null until its setter runs; the class has getters and
 * setters only.
 */
package cn.weltetix.vplayer.bean;

/**
 * Reply of a=personData (profile edit).
 */
public class ChangeInfoBean {
    /**
     * Null until set, so readers should check it before reading imgs or user_info.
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
         * A single String despite the plural name.
         */
        private String imgs;
        private UserInfoBean user_info;

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * Only the nickname and sex are carried back in this reply.
         */
        public static class UserInfoBean {
            private String nickname;
            /**
             * Sex is kept as a String, so callers compare it as text.
             */
            private String sex;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }
}
