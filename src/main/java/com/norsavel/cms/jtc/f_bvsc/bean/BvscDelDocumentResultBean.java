/*
 * Holds the answer of the document removal. errno reads 0 until set, the error texts stay null,
 * and result is an empty nested ResultBean.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1019 answer.
 */
public class BvscDelDocumentResultBean {
    private int errno;
    /**
     * ResultBean has no fields, so the only information it carries is whether result is null. Any
     * fields in the answer have no place to be held.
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
     * The removed document; the screen only checks that it is there.
     */
    public static class ResultBean {
    }
}
