/*
 * Models the comment list reply. data is a list of comments, and each comment has author fields,
 * counts and a nested list of replies. Field names mirror the reply's keys. The classes only hold
 * values: nothing here decodes content, formats ctime or matches replies to comments.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=commentselData. content is Base64.
 */
public class VideoCommentBean {
    /**
     * Null when never set, so callers must handle a missing list apart from an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One top-level comment. uid and from_uid are separate fields, and nothing here ties one to
     * the other.
     */
    public static class DataBean {
        private String id;
        private String uid;
        private String from_uid;
        private String nickname;
        /**
         * Kept as a String next to nickname; nothing here masks or formats it.
         */
        private String tel;
        private String from_u_img;
        private String content;
        /**
         * A time as a String; no parsing happens here.
         */
        private String ctime;
        /**
         * A count held as a String, unlike zan_status and reply_count, which are ints; parse it
         * before arithmetic and write the result back with setZan_num.
         */
        private String zan_num;
        /**
         * Another String id; compare it with equals.
         */
        private String topic_id;
        /**
         * The int fields default to 0 when never set, so a missing value cannot be told apart from
         * an explicit 0.
         */
        private int zan_status;
        /**
         * A separate field and not computed from reply, so the two can differ, for example
         * reply_count 5 with only 2 ReplyBean entries.
         */
        private int reply_count;
        /**
         * Null when never set; check it before iterating.
         */
        private List<ReplyBean> reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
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

        public String getFrom_u_img() {
            return from_u_img;
        }

        public void setFrom_u_img(String from_u_img) {
            this.from_u_img = from_u_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getZan_num() {
            return zan_num;
        }

        public void setZan_num(String zan_num) {
            this.zan_num = zan_num;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public int getZan_status() {
            return zan_status;
        }

        public void setZan_status(int zan_status) {
            this.zan_status = zan_status;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        /**
         * One reply inside a comment. It has paired from_ and to_ fields for uid, nickname and
         * tel, plus its own content. reply_type is a String and is not interpreted here.
         */
        public static class ReplyBean {
            private String id;
            private String reply_type;
            private String from_uid;
            private String to_uid;
            private String from_nickname;
            private String to_nickname;
            private String from_tel;
            private String to_tel;
            /**
             * Held as received; this class does no decoding.
             */
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReply_type() {
                return reply_type;
            }

            public void setReply_type(String reply_type) {
                this.reply_type = reply_type;
            }

            public String getFrom_uid() {
                return from_uid;
            }

            public void setFrom_uid(String from_uid) {
                this.from_uid = from_uid;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public void setTo_uid(String to_uid) {
                this.to_uid = to_uid;
            }

            public String getFrom_nickname() {
                return from_nickname;
            }

            public void setFrom_nickname(String from_nickname) {
                this.from_nickname = from_nickname;
            }

            public String getTo_nickname() {
                return to_nickname;
            }

            public void setTo_nickname(String to_nickname) {
                this.to_nickname = to_nickname;
            }

            public String getFrom_tel() {
                return from_tel;
            }

            public void setFrom_tel(String from_tel) {
                this.from_tel = from_tel;
            }

            public String getTo_tel() {
                return to_tel;
            }

            public void setTo_tel(String to_tel) {
                this.to_tel = to_tel;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
