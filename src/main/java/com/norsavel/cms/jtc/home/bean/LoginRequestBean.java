package com.norsavel.cms.jtc.home.bean;

/**
 * CMSC0001 request: the phone number and the MD5 of the password (see LoginActivity).
 */
public class LoginRequestBean {
    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
