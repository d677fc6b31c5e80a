/*
 * Holds the APP0040 answer, which has a status triple and one ResultBean with today's accuracy
 * rate and the verified and unverified counts. Nothing here derives the rate from the counts; each
 * value is stored and returned as set.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * APP0040 answer.
 */
public class QueryAccuracyResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called, so readers must check it before reading the rate or
     * counts.
     */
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

    /**
     * The rate is text that already carries its percent sign, while the counts are ints that
     * default to 0.
     */
    public static class ResultBean {
        /** Already formatted, e.g. "85%". */
        private String today_accuracy_rate;
        private int unverify_count;
        private int verify_count;

        /**
         * Any numeric use must strip the sign and parse what is left. For example, "85%" becomes
         * 85 after the % is removed, while parsing "85%" directly throws NumberFormatException.
         */
        public String getToday_accuracy_rate() {
            return today_accuracy_rate;
        }

        public void setToday_accuracy_rate(String today_accuracy_rate) {
            this.today_accuracy_rate = today_accuracy_rate;
        }

        public int getUnverify_count() {
            return unverify_count;
        }

        public void setUnverify_count(int unverify_count) {
            this.unverify_count = unverify_count;
        }

        /**
         * The total of checked and unchecked items is verify_count plus unverify_count; for
         * example, 17 and 3 give 20.
         */
        public int getVerify_count() {
            return verify_count;
        }

        public void setVerify_count(int verify_count) {
            this.verify_count = verify_count;
        }
    }
}
