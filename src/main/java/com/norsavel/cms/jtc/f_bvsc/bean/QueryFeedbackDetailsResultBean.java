/*
 * Holds a single-object answer: errno with errstr and errstr_cn, and one ResultBean. That bean
 * gives the flat (unit_id, unit_sn), the owner's contact details, the reported_date, the feedback
 * and remarks texts, and an ActionBean that says which buttons to show.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1053 answer: one feedback with the owner of its flat.
 */
public class QueryFeedbackDetailsResultBean {
    private int errno;
    /**
     * One object, not a list; null until setResult runs.
     */
    private ResultBean result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public String getErrstr_cn() {
        return errstr_cn;
    }

    public void setErrstr_cn(String errstr_cn) {
        this.errstr_cn = errstr_cn;
    }

    /**
     * One feedback.
     */
    public static class ResultBean {
        /**
         * unit_id and unit_sn are kept as separate strings, and neither is derived from the other
         * here.
         */
        private String unit_id;
        private String unit_sn;
        private String owner_name;
        private String phone;
        private String email;
        /**
         * A String, not a date type, so it keeps whatever format the answer used; the class does
         * not parse it.
         */
        private String reported_date;
        private String feedback;
        private String remarks;
        /**
         * Null until setAction runs, so a reader must test it before reading response or delete.
         */
        private ActionBean action;

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getReported_date() {
            return reported_date;
        }

        public void setReported_date(String reported_date) {
            this.reported_date = reported_date;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * What the user may do now: "1" shows the button.
         */
        public static class ActionBean {
            /**
             * Kept as text rather than a boolean. A response of "1" shows the respond button, and
             * the class does not restrict either field to particular values.
             */
            private String response;
            /**
             * Named delete, which is a plain identifier in Java because delete is not a keyword.
             */
            private String delete;

            public String getResponse() {
                return response;
            }

            public void setResponse(String response) {
                this.response = response;
            }

            public String getDelete() {
                return delete;
            }

            public void setDelete(String delete) {
                this.delete = delete;
            }
        }
    }
}
