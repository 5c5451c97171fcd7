/*
 * Models the profile reply as one data object that holds scalar profile fields and five lists:
 * statuses, tags, t_uid entries under gunazhu_id, collected videos and topic entries. Field names
 * match the reply's keys, so renaming a field detaches it from its key. Every class in the tree
 * implements Serializable, so a whole UserInfo can be serialized in one piece. The getters and
 * setters only store and return values and do no checks.
 */
package cn.weltetix.vplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a=homepageData: a user's profile, tags, collected videos and topic activity.
 */
public class UserInfo implements Serializable {
    /**
     * Null until set, so check it before reading any profile field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All scalar profile values are Strings and read null when never set.
     */
    public static class DataBean implements Serializable {
        private String tel_data;
        private String name_data;
        /**
         * An image reference held as a plain String; nothing here validates or loads it.
         */
        private String u_img_data;
        /**
         * Kept as a String as received; no values are checked here.
         */
        private String sex;
        /**
         * A count held as a String, like fan_count_data; parse it before arithmetic, because
         * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
         */
        private String guanzhu_count_data;
        private String fan_count_data;
        /**
         * Each list is null, not empty, when never set, so loop over it only after a null check.
         */
        private List<MyStatusBean> my_status;
        private List<MyTagsBean> my_tags;
        /**
         * Each entry carries one t_uid only, not a full profile.
         */
        private List<GunazhuIdBean> gunazhu_id;
        /**
         * Collected videos, each with its own cover, links and counts.
         */
        private List<CollectDataBean> collect_data;
        /**
         * Topic entries of type TopicDataBean; see that class for its one int field.
         */
        private List<TopicDataBean> topic_data;

        public String getTel_data() {
            return tel_data;
        }

        public void setTel_data(String tel_data) {
            this.tel_data = tel_data;
        }

        public String getName_data() {
            return name_data;
        }

        public void setName_data(String name_data) {
            this.name_data = name_data;
        }

        public String getU_img_data() {
            return u_img_data;
        }

        public void setU_img_data(String u_img_data) {
            this.u_img_data = u_img_data;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getGuanzhu_count_data() {
            return guanzhu_count_data;
        }

        public void setGuanzhu_count_data(String guanzhu_count_data) {
            this.guanzhu_count_data = guanzhu_count_data;
        }

        public String getFan_count_data() {
            return fan_count_data;
        }

        public void setFan_count_data(String fan_count_data) {
            this.fan_count_data = fan_count_data;
        }

        public List<MyStatusBean> getMy_status() {
            return my_status;
        }

        public void setMy_status(List<MyStatusBean> my_status) {
            this.my_status = my_status;
        }

        public List<MyTagsBean> getMy_tags() {
            return my_tags;
        }

        public void setMy_tags(List<MyTagsBean> my_tags) {
            this.my_tags = my_tags;
        }

        public List<GunazhuIdBean> getGunazhu_id() {
            return gunazhu_id;
        }

        public void setGunazhu_id(List<GunazhuIdBean> gunazhu_id) {
            this.gunazhu_id = gunazhu_id;
        }

        public List<CollectDataBean> getCollect_data() {
            return collect_data;
        }

        public void setCollect_data(List<CollectDataBean> collect_data) {
            this.collect_data = collect_data;
        }

        public List<TopicDataBean> getTopic_data() {
            return topic_data;
        }

        public void setTopic_data(List<TopicDataBean> topic_data) {
            this.topic_data = topic_data;
        }

        /**
         * Wraps a single status String per list entry.
         */
        public static class MyStatusBean implements Serializable {
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * One tag name per entry of my_tags.
         */
        public static class MyTagsBean implements Serializable {
            private String tag_name;

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }

        /**
         * One t_uid per entry; it is a String, so compare ids with equals, not ==.
         */
        public static class GunazhuIdBean implements Serializable {
            private String t_uid;

            public String getT_uid() {
                return t_uid;
            }

            public void setT_uid(String t_uid) {
                this.t_uid = t_uid;
            }
        }

        /**
         * One collected video. Its counts pl_num and play_num and its length are Strings, so
         * convert them before sorting or summing. b_url and g_url are two separate links, and this
         * class does not choose between them.
         */
        public static class CollectDataBean implements Serializable {
            private String vid;
            private String name;
            private String cover;
            private String des;
            private String b_url;
            private String g_url;
            private String pl_num;
            private String play_num;
            /**
             * Held as a String; this class fixes no unit or format for it.
             */
            private String length;

            public String getVid() {
                return vid;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getB_url() {
                return b_url;
            }

            public void setB_url(String b_url) {
                this.b_url = b_url;
            }

            public String getG_url() {
                return g_url;
            }

            public void setG_url(String g_url) {
                this.g_url = g_url;
            }

            public String getPl_num() {
                return pl_num;
            }

            public void setPl_num(String pl_num) {
                this.pl_num = pl_num;
            }

            public String getPlay_num() {
                return play_num;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }
        }

        /**
         * One topic entry. Every field is a String except link_status.
         */
        public static class TopicDataBean implements Serializable {
            /**
             * id, parent_id and link_id are Strings; compare them with equals.
             */
            private String id;
            private String parent_id;
            private String link_id;
            private String type;
            /**
             * A String here, unlike the int status in VideoDetialBean, so do not compare it with
             * an int.
             */
            private String status;
            private String link_type;
            /**
             * c_num and z_num are counts kept as Strings; parse them before arithmetic.
             */
            private String c_num;
            private String z_num;
            private String t_content;
            /**
             * A time kept as a String; nothing here parses or formats it.
             */
            private String t_puttime;
            private String link_title;
            /**
             * The only int in this class. It defaults to 0 when never set, so a missing value
             * reads the same as an explicit 0.
             */
            private int link_status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getLink_id() {
                return link_id;
            }

            public void setLink_id(String link_id) {
                this.link_id = link_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLink_type() {
                return link_type;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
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

            public String getLink_title() {
                return link_title;
            }

            public void setLink_title(String link_title) {
                this.link_title = link_title;
            }

            public int getLink_status() {
                return link_status;
            }

            public void setLink_status(int link_status) {
                this.link_status = link_status;
            }
        }
    }
}
