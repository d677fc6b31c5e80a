/*
 * Holds the answer to creating or editing a CAT: the shared error trio, plus a nested result whose
 * only field is the check_id of that CAT.
 */
package com.norsavel.cms.jtc.f_cat.bean;

/**
 * Answer of CMSC0301 / CMSC0307: the id of the created or edited CAT.
 */
public class CATApplyResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Stays null until setResult runs, so reading getResult().getCheck_id() needs a null check on
     * getResult() first.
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
        private String check_id;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }
    }
}
