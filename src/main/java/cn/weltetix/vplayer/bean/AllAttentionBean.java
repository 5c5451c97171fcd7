/*
 * Holds the follow-list reply in three nested levels: data holds user_info, a list of people, and
 * each person has a tag_name list whose elements each wrap one tag_name string. Fields are null
 * until their setters run, and the getters return the stored lists themselves, so a change made
 * through a getter shows in the bean.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=guanzhuData: the people a user follows.
 */
public class AllAttentionBean {
    /**
     * Null until setData runs, so callers should check it before going down the levels.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The top-level wrapper; its only content is the list of followed people.
     */
    public static class DataBeanX {
        /**
         * The list is stored and returned as given, without a copy.
         */
        private List<UserInfoBean> user_info;

        public List<UserInfoBean> getUser_info() {
            return user_info;
        }

        public void setUser_info(List<UserInfoBean> user_info) {
            this.user_info = user_info;
        }

        /**
         * One followed person: every value, status included, is kept as a String.
         */
        public static class UserInfoBean {
            private String id;
            private String u_img;
            private String nickname;
            private String tel;
            /**
             * Kept as a String, so comparisons must use string values rather than numbers.
             */
            private String status;
            /**
             * The person's tags; each element wraps a single string.
             */
            private List<TagNameBean> tag_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<TagNameBean> getTag_name() {
                return tag_name;
            }

            public void setTag_name(List<TagNameBean> tag_name) {
                this.tag_name = tag_name;
            }

            /**
             * Has the same name as the list field above but holds one tag's text.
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
}
