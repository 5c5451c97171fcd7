/*
 * Holds a topic's comments as a two-level tree: each comment carries its author's details, text,
 * z_num, a zan_status flag, a reply count and a list of ReplyBean entries. Each reply holds two
 * user trios, from_ and to_, each with id, nickname and tel. MoreReply.DataBean extends ReplyBean,
 * so replies fetched later share this exact shape and can be added to the same List<ReplyBean>.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=hcommentData: a topic's comments. Comment and reply text is Base64.
 */
public class TopicCommentList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All Strings here stay null and both ints stay 0 when their keys are absent.
     */
    public static class DataBean {
        private String id;
        /**
         * A comment carries both user_id and from_uid; they are separate fields, and nothing here
         * makes them hold the same id.
         */
        private String user_id;
        private String from_uid;
        private String nickname;
        private String tel;
        private String from_u_img;
        /**
         * The stored string is still encoded; a reader must decode it before display, and the
         * decode step must cope with null or malformed input.
         */
        private String t_content;
        /**
         * Kept as a String, so any arithmetic needs a parse first, for example "4" to 4, then a
         * write back as "5".
         */
        private String z_num;
        private String t_puttime;
        /**
         * An int, so a missing key reads as 0.
         */
        private int zan_status;
        /**
         * Nothing here keeps reply_count equal to the size of reply; the two are set
         * independently.
         */
        private int reply_count;
        /**
         * Null when absent, so iterate only after a null check.
         */
        private List<ReplyBean> reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getT_content() {
            return t_content;
        }

        public void setT_content(String t_content) {
            this.t_content = t_content;
        }

        public String getZ_num() {
            return z_num;
        }

        public void setZ_num(String z_num) {
            this.z_num = z_num;
        }

        public String getT_puttime() {
            return t_puttime;
        }

        public void setT_puttime(String t_puttime) {
            this.t_puttime = t_puttime;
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
         * The base of MoreReply.DataBean, so a field added here appears in both reply lists.
         */
        public static class ReplyBean {
            private String id;
            private String from_uid;
            private String from_nickname;
            private String from_tel;
            /**
             * The to_ trio parallels the from_ trio; all six are plain strings and any of them may
             * be null.
             */
            private String to_uid;
            private String to_nickname;
            private String to_tel;
            /**
             * Uses the same encoding as the comment text, so it needs the same decode step.
             */
            private String content;
            /**
             * An int that is 0 when the key is missing; its other values are not interpreted in
             * this class.
             */
            private int reply_status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFrom_uid() {
                return from_uid;
            }

            public void setFrom_uid(String from_uid) {
                this.from_uid = from_uid;
            }

            public String getFrom_nickname() {
                return from_nickname;
            }

            public void setFrom_nickname(String from_nickname) {
                this.from_nickname = from_nickname;
            }

            public String getFrom_tel() {
                return from_tel;
            }

            public void setFrom_tel(String from_tel) {
                this.from_tel = from_tel;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public void setTo_uid(String to_uid) {
                this.to_uid = to_uid;
            }

            public String getTo_nickname() {
                return to_nickname;
            }

            public void setTo_nickname(String to_nickname) {
                this.to_nickname = to_nickname;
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

            public int getReply_status() {
                return reply_status;
            }

            public void setReply_status(int reply_status) {
                this.reply_status = reply_status;
            }
        }
    }
}
