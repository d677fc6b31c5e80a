/*
 * Holds the observation count reply: the error fields and one ResultBean with a positive and a
 * negative count. result itself is null until set.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Reply of CMSC1234: positive and negative observations of the month range.
 */
public class QueryNegativeObservationResultBean {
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
         * Unlike the dashboard counts, these are ints, so a reply that never sets them reads 0
         * rather than null and needs no parsing.
         */
        private int positive_count;
        private int negative_count;

        public int getPositive_count() {
            return positive_count;
        }

        public void setPositive_count(int positive_count) {
            this.positive_count = positive_count;
        }

        public int getNegative_count() {
            return negative_count;
        }

        public void setNegative_count(int negative_count) {
            this.negative_count = negative_count;
        }
    }
}
