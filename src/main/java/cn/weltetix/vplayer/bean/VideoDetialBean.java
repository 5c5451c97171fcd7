/*
 * Models the video detail reply: one data object with the video's own fields, two String lists and
 * three lists of parts. PartPBean and PartJBean have the same six fields, because PartJBean
 * extends PartPBean and adds nothing. PartTBean is a separate, wider type with a description,
 * counts and an extra url. VideoRecommentBean reuses PartTBean for its items, so a change to
 * PartTBean also changes that reply. DataBean and all its nested types implement Serializable, so
 * a whole DataBean can be serialized.
 */
package cn.weltetix.vplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a=detail (m=Video). status 1 means the user has collected the video.
 */
public class VideoDetialBean extends BaseInfo {
    /**
     * Null when never set; read it only after a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A nested type added here must also be Serializable; otherwise serializing a DataBean throws
     * NotSerializableException whenever that field is non-null.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String des;
        /**
         * show_b is here and also in PartTBean; the two are separate fields.
         */
        private String show_b;
        /**
         * atten_num, relay_num and pl_num are counts held as Strings; parse them before
         * arithmetic.
         */
        private String atten_num;
        private String relay_num;
        private String pl_num;
        /**
         * The only int at this level; it defaults to 0 when never set, so a missing value reads
         * the same as 0.
         */
        private int status;
        /**
         * Plain String lists; each is null, not empty, when never set.
         */
        private List<String> classify;
        private List<String> review;
        /**
         * Three part lists with two element shapes: items of part_p and part_j have the same
         * fields, and items of part_t are PartTBean.
         */
        private List<PartPBean> part_p;
        private List<PartJBean> part_j;
        private List<PartTBean> part_t;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getShow_b() {
            return show_b;
        }

        public void setShow_b(String show_b) {
            this.show_b = show_b;
        }

        public String getAtten_num() {
            return atten_num;
        }

        public void setAtten_num(String atten_num) {
            this.atten_num = atten_num;
        }

        public String getRelay_num() {
            return relay_num;
        }

        public void setRelay_num(String relay_num) {
            this.relay_num = relay_num;
        }

        public String getPl_num() {
            return pl_num;
        }

        public void setPl_num(String pl_num) {
            this.pl_num = pl_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<String> getClassify() {
            return classify;
        }

        public void setClassify(List<String> classify) {
            this.classify = classify;
        }

        public List<String> getReview() {
            return review;
        }

        public void setReview(List<String> review) {
            this.review = review;
        }

        public List<PartPBean> getPart_p() {
            return part_p;
        }

        public void setPart_p(List<PartPBean> part_p) {
            this.part_p = part_p;
        }

        public List<PartJBean> getPart_j() {
            return part_j;
        }

        public void setPart_j(List<PartJBean> part_j) {
            this.part_j = part_j;
        }

        public List<PartTBean> getPart_t() {
            return part_t;
        }

        public void setPart_t(List<PartTBean> part_t) {
            this.part_t = part_t;
        }

        /**
         * One part: id, name, cover, length and two links, g_url and b_url. This class keeps the
         * links side by side and does not choose between them.
         */
        public static class PartPBean implements Serializable {
            private String id;
            private String name;
            private String cover;
            private String length;
            private String g_url;
            private String b_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getG_url() {
                return g_url;
            }

            public void setG_url(String g_url) {
                this.g_url = g_url;
            }

            public String getB_url() {
                return b_url;
            }

            public void setB_url(String b_url) {
                this.b_url = b_url;
            }
        }

        /**
         * Adds no fields. It gives part_j its own element type while reading exactly like
         * PartPBean, and any field added to PartPBean appears here too.
         */
        public static class PartJBean extends PartPBean {
        }

        /**
         * Not a subclass of PartPBean, although it repeats its fields, so code that handles parts
         * must treat PartTBean separately. It also carries url besides g_url and b_url.
         */
        public static class PartTBean implements Serializable {
            private String id;
            private String name;
            private String des;
            private String cover;
            private String length;
            private String pl_num;
            private String show_b;
            /**
             * A third link field that PartPBean lacks.
             */
            private String url;
            private String g_url;
            private String b_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getPl_num() {
                return pl_num;
            }

            public void setPl_num(String pl_num) {
                this.pl_num = pl_num;
            }

            public String getShow_b() {
                return show_b;
            }

            public void setShow_b(String show_b) {
                this.show_b = show_b;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getG_url() {
                return g_url;
            }

            public void setG_url(String g_url) {
                this.g_url = g_url;
            }

            public String getB_url() {
                return b_url;
            }

            public void setB_url(String b_url) {
                this.b_url = b_url;
            }
        }
    }
}
