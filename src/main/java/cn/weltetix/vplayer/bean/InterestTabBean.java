/*
 * Splits the tag reply into two lists: the whole catalogue as AllTagBean entries with an id and a
 * name, and the user's picks as MyTagBean entries with a name only. Because MyTagBean has no id,
 * matching a user tag to the catalogue has to go by tag_name.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=tagData: every tag and the user's own.
 */
public class InterestTabBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either list stays null if the reply omits it, so callers should guard both before iterating.
     */
    public static class DataBean {
        private List<AllTagBean> all_tag;
        private List<MyTagBean> my_tag;

        public List<AllTagBean> getAll_tag() {
            return all_tag;
        }

        public void setAll_tag(List<AllTagBean> all_tag) {
            this.all_tag = all_tag;
        }

        public List<MyTagBean> getMy_tag() {
            return my_tag;
        }

        public void setMy_tag(List<MyTagBean> my_tag) {
            this.my_tag = my_tag;
        }

        public static class AllTagBean {
            private String id;
            private String tag_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }

        /**
         * Carries tag_name alone; an id for one of these tags must be found in all_tag.
         */
        public static class MyTagBean {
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
