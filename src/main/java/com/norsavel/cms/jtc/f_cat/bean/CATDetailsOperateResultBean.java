/*
 * Holds the reply to an action on a CAT, which carries only errno, errstr and errstr_cn and no
 * result body, so callers learn the outcome from these three fields alone.
 */
package com.norsavel.cms.jtc.f_cat.bean;

/**
 * Answer of CMSC0304 (an action on a CAT).
 */
public class CATDetailsOperateResultBean {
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
