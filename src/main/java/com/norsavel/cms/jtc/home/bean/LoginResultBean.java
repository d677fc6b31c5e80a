/*
 * Status fields plus a nested LoginBean as the result. After checking errno, a caller takes
 * getResult() as the session object, and it can store that object whole because LoginBean is
 * Serializable.
 */
package com.norsavel.cms.jtc.home.bean;

/**
 * CMSC0001 answer: the session (uid, token, user name) that LoginActivity keeps as "login_bean".
 */
public class LoginResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Stays null unless the reply or a setter fills it.
     */
    private LoginBean result;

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

    public LoginBean getResult() {
        return result;
    }

    public void setResult(LoginBean result) {
        this.result = result;
    }
}
