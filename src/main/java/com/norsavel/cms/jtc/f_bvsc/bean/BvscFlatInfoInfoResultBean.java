/*
 * Holds the reply to saving a flat owner's details. errno and the two error texts carry the
 * outcome, and result carries the payload.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1012 answer (owner details saved).
 */
public class BvscFlatInfoInfoResultBean {
    /**
     * As an int, errno defaults to 0 when the reply does not set it.
     */
    private int errno;
    /**
     * Any JSON value: the screens only check that it is there.
     */
    private Object result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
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
}
