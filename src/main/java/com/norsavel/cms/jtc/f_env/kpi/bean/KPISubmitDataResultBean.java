/*
 * Holds a reply's error number, two error strings and an untyped result, each behind a getter and
 * setter, in the same shape as AuthVstApplyResultBean.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

/**
 * Reply of CMSC1123; the result is only checked for presence.
 */
public class KPISubmitDataResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Typed as Object, the result has no known structure, so a caller can test it against null but
     * must cast it before reading anything from it.
     */
    private Object result;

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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
