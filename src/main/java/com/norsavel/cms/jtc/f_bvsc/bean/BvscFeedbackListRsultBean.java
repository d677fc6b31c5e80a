/*
 * Holds one page of the feedback list reply. Alongside errno and the two error texts, it carries a
 * list of rows. Each row gives a feedback's apply_id, the flat's unit_sn and last_update_date, all
 * as strings.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1052 answer: one page of feedback.
 */
public class BvscFeedbackListRsultBean {
    private int errno;
    /**
     * result is null when the reply leaves it out, which differs from an empty page. A reader
     * checks for both cases before iterating.
     */
    private List<ResultBean> result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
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
         * This row carries unit_sn but no unit_id, unlike the flat list row. It therefore cannot
         * be used directly where a unit_id is needed; apply_id is the key it offers.
         */
        private String apply_id;
        private String unit_sn;
        private String last_update_date;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }
    }
}
