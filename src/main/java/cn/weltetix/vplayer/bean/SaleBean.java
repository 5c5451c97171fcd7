/*
 * Wraps one data object with three string slots, content, contents and contentss, each held on its
 * own.
 */
package cn.weltetix.vplayer.bean;

/**
 * Reply of a=protocolsData; content is HTML.
 */
public class SaleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Strings are stored exactly as set; nothing here escapes or strips markup.
         */
        private String content;
        /**
         * contents and contentss are separate fields with no link to content in this class; each
         * is null when absent.
         */
        private String contents;
        private String contentss;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getContentss() {
            return contentss;
        }

        public void setContentss(String contentss) {
            this.contentss = contentss;
        }
    }
}
