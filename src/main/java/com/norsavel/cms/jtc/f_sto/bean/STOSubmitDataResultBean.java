/*
 * Carries errno, two error texts and a result that holds only the chkl_id of the saved check.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Reply of CMSC1201 / CMSC1209: the id of the saved STO check.
 */
public class STOSubmitDataResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until set, so a reply with an error and no result leaves getResult() null; check it
     * before reading chkl_id.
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
         * The id that later edits, workflow actions and form items put into their own chkl_id.
         */
        private String chkl_id;

        public String getChkl_id() {
            return chkl_id;
        }

        public void setChkl_id(String chkl_id) {
            this.chkl_id = chkl_id;
        }
    }
}
