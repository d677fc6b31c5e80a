/*
 * Plain holder for the password-change request. The caller sets uid and token from the session and
 * the three password fields through the setters, and the getters let a serializer read them back;
 * nothing is checked or hashed here.
 */
package com.norsavel.cms.jtc.home.bean;

/**
 * CMSC0004 request: the old password and the new one twice, each as its MD5 hex.
 */
public class ChangePasswordRequestBean {
    private String uid;
    private String token;
    private String oldpwd;
    /**
     * newpwd2 is a second copy of the new password, and this class never compares it with newpwd1.
     */
    private String newpwd1;
    private String newpwd2;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getNewpwd1() {
        return newpwd1;
    }

    public void setNewpwd1(String newpwd1) {
        this.newpwd1 = newpwd1;
    }

    public String getNewpwd2() {
        return newpwd2;
    }

    public void setNewpwd2(String newpwd2) {
        this.newpwd2 = newpwd2;
    }
}
