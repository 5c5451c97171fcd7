/*
 * Models the feed reply in two parts: data, bound into typed lists of VideoBean, and data_json,
 * kept as an untyped Gson JsonElement. VideoBean is the shared video shape that SearchHotBean,
 * SearchResultBean and NewsCommentBean entries extend, so a field added or renamed there changes
 * all of them.
 */
package cn.weltetix.vplayer.bean;

import com.google.gson.JsonElement;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of the home feed (a=firstpageData). data_json is sent back unchanged as the next request's ids.
 */
public class RefreshBean extends BaseInfo {
    private DataBean data;
    /**
     * A JsonElement can hold an object, array, primitive or JSON null, so this field takes
     * whatever shape arrives without a mapping class.
     */
    private JsonElement data_json;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public JsonElement getData_json() {
        return data_json;
    }

    public void setData_json(JsonElement data_json) {
        this.data_json = data_json;
    }

    public static class DataBean {
        /**
         * version is a String, so any ordering of versions must be done by the reader, not by
         * string comparison alone, since "10" sorts before "9".
         */
        private String version;
        /**
         * Two lists of the same type; either may be null on its own, and nothing here merges them
         * or drops duplicates.
         */
        private List<VideoBean> video;
        private List<VideoBean> new_video;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        public List<VideoBean> getNew_video() {
            return new_video;
        }

        public void setNew_video(List<VideoBean> new_video) {
            this.new_video = new_video;
        }

        /**
         * With no serialVersionUID declared, Java computes one from the class shape, so adding or
         * removing a field here or in a subclass changes it, and every subclass is Serializable
         * too.
         */
        public static class VideoBean implements Serializable {
            private String id;
            private String name;
            private String des;
            private String cover;
            /**
             * b_url and g_url are two separate strings; nothing here says which one to use or
             * ensures either is present.
             */
            private String b_url;
            private String g_url;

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
        }
    }
}
