/*
 * Models a list of fan entries, each holding the fan's id, a follow-back flag, and nested lists of
 * profile strings and tag names. The classes only hold what is set on them and read or check none
 * of the values.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=fanData. state 1 means the user follows that fan back.
 */
public class FansBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String f_uid;
        /**
         * An int, so an entry that lacks this key keeps 0, which is not the follow-back value 1.
         */
        private int state;
        /**
         * Profile details come as a list even for one fan, so a reader must check for null or an
         * empty list before taking the first element.
         */
        private List<UserInfoBean> user_info;
        private List<TagNameBean> tag_name;

        public String getF_uid() {
            return f_uid;
        }

        public void setF_uid(String f_uid) {
            this.f_uid = f_uid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<UserInfoBean> getUser_info() {
            return user_info;
        }

        public void setUser_info(List<UserInfoBean> user_info) {
            this.user_info = user_info;
        }

        public List<TagNameBean> getTag_name() {
            return tag_name;
        }

        public void setTag_name(List<TagNameBean> tag_name) {
            this.tag_name = tag_name;
        }

        /**
         * Every profile value is a String and stays null when the key is absent.
         */
        public static class UserInfoBean {
            private String u_img;
            private String nickname;
            private String tel;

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
        }

        /**
         * Wraps one string, so a fan's tags arrive as a list of these objects rather than a list
         * of plain strings.
         */
        public static class TagNameBean {
            private String tag_name;

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
