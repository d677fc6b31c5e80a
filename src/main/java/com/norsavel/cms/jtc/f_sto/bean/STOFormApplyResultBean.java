/*
 * Carries only errno and its two texts for an add or edit of a form item; no item id comes back in
 * this reply.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Reply of CMSC1202 / CMSC1207.
 */
public class STOFormApplyResultBean {
    /**
     * An int, so it is 0 until set.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;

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
}
