package com.norsavel.cms.jtc.home.bean;

/**
 * CMSC0005 request: the signed-in user and a line about the device and app version.
 */
public class UserInfoRequestBean {
    private String uid;
    private String token;
    private String device_info;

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

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }
}
