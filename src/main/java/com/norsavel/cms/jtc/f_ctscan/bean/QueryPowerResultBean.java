/*
 * Holds a decoded CMSC0109 reply: the usual errno, errstr and errstr_cn triple plus a single
 * ResultBean, not a list, whose only field is the power flag.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

/**
 * Answer of CMSC0109; power 1 means the user has the module's power.
 */
public class QueryPowerResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result stays null until set, so getResult().getPower() should only be read after a null
     * check.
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

    public static class ResultBean {
        /**
         * power is an int that defaults to 0, so an unset flag reads as 0, which is not the value
         * 1 that grants the power.
         */
        private int power;

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }
    }
}
