/*
 * Holds the create-permission reply: the error fields and one ResultBean with a single authority
 * flag. Both result and the flag can be null, so a reader must check result before reading the
 * flag.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Reply of CMSC1216: whether the user may create STO checks.
 */
public class QuerySTOCreatePowerResultBean {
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

    /**
     * "1" when the user may create STO checks.
     */
    public static class ResultBean {
        /**
         * A String, so a check for "1" must compare text. Null means the value was never set.
         */
        private String sto_authority;

        public String getSto_authority() {
            return sto_authority;
        }

        public void setSto_authority(String sto_authority) {
            this.sto_authority = sto_authority;
        }
    }
}
