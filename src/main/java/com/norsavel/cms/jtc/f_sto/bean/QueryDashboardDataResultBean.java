/*
 * Holds the dashboard count reply: the error fields and one ResultBean with submitted, unsubmitted
 * and total counts. result is null until set, so it needs a check before its counts are read.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Reply of CMSC1231: site counts of the month range.
 */
public class QueryDashboardDataResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * All three counts are Strings and null until set. The bean does not compute total_count
         * from the other two or check that they add up, so each value is exactly what was set.
         */
        private String submit_count;
        private String unsubmit_count;
        private String total_count;

        public String getSubmit_count() {
            return submit_count;
        }

        public void setSubmit_count(String submit_count) {
            this.submit_count = submit_count;
        }

        public String getUnsubmit_count() {
            return unsubmit_count;
        }

        public void setUnsubmit_count(String unsubmit_count) {
            this.unsubmit_count = unsubmit_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }
    }
}
