/*
 * Holds the category reply as two lists under data, t_type and q_type. Both element types extend
 * TabsBean.DataBean and add no fields, so items of either list read like tab entries; the
 * subclasses only give each list its own element type.
 */
package cn.weltetix.vplayer.bean;

import java.util.List;

/**
 * Reply of a=alltypeData: default categories (t_type) and the others (q_type).
 */
public class TypeNoLoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<TTypeBean> t_type;
        private List<QTypeBean> q_type;

        public List<TTypeBean> getT_type() {
            return t_type;
        }

        public void setT_type(List<TTypeBean> t_type) {
            this.t_type = t_type;
        }

        public List<QTypeBean> getQ_type() {
            return q_type;
        }

        public void setQ_type(List<QTypeBean> q_type) {
            this.q_type = q_type;
        }

        public static class TTypeBean extends TabsBean.DataBean {
        }

        public static class QTypeBean extends TabsBean.DataBean {
        }
    }
}
