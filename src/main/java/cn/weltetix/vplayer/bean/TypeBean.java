/*
 * Splits categories into two lists whose element types both extend TabsBean.DataBean and add
 * nothing, so every entry is an id-and-name pair.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=typeData: the user's categories (my_type) and the others (q_type).
 */
public class TypeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<MyTypeBean> my_type;
        private List<QTypeBean> q_type;

        public List<MyTypeBean> getMy_type() {
            return my_type;
        }

        public void setMy_type(List<MyTypeBean> my_type) {
            this.my_type = my_type;
        }

        public List<QTypeBean> getQ_type() {
            return q_type;
        }

        public void setQ_type(List<QTypeBean> q_type) {
            this.q_type = q_type;
        }

        /**
         * MyTypeBean and QTypeBean have the same fields but are distinct classes, so each list is
         * typed separately and an entry moved between lists must be copied into the other class.
         */
        public static class MyTypeBean extends TabsBean.DataBean {
        }

        public static class QTypeBean extends TabsBean.DataBean {
        }
    }
}
