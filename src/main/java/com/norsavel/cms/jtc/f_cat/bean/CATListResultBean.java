/*
 * Holds one page of CAT rows plus an error envelope: an int error number, two error texts and the
 * list of ResultBean rows. Each getter returns the stored field as is and each setter stores the
 * given reference. So a list read through getResult is the same object the bean keeps, and changes
 * to it show in the bean.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.util.List;

/**
 * Answer of CMSC0302: one page of CATs.
 */
public class CATListResultBean {
    /**
     * A primitive int, so a bean whose errno is never set reads 0, not null.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until setResult is called; nothing here swaps null for an empty list.
     */
    private List<ResultBean> result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One CAT row; status is the stage and deal_type "3" marks a returned CAT.
     */
    public static class ResultBean {
        /**
         * status and deal_type are text, so compare them as strings, e.g.
         * "3".equals(getDeal_type()), which is false rather than an error when deal_type is null.
         */
        private String check_id;
        private String title;
        private String apply_time;
        private String status;
        private String deal_type;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }
    }
}
