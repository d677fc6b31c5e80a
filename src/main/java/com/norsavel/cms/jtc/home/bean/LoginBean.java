package com.norsavel.cms.jtc.home.bean;

import java.io.Serializable;

/**
 * The signed-in session, the CMSC0001 answer's result. It is kept in preferences under
 * "login_bean" (serialized), and every request sends its uid and token. success is false after
 * logout.
 */
public class LoginBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String token;
    private String userName;
    private boolean success;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
