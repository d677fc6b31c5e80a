/*
 * Holds the answer to adding a document: errno, errstr and errstr_cn, plus a result object of the
 * nested ResultBean type.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1018 answer.
 */
public class BvscUpLpadDocumentResultBean {
    private int errno;
    /**
     * Null until setResult runs. ResultBean declares no fields, so an instance holds no data of
     * its own.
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
     * The saved document; the screen only checks that it is there.
     */
    public static class ResultBean {
    }
}
