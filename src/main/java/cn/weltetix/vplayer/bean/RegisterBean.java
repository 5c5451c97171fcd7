/*
 * Holds the registration reply's id and tel strings beside the inherited BaseInfo members; data
 * stays null if no record comes back.
 */
package cn.weltetix.vplayer.bean;

/**
 * Reply of a=RegisterData.
 */
public class RegisterBean extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String id, the same as LoginBean.DataBean.
         */
        private String id;
        private String tel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
