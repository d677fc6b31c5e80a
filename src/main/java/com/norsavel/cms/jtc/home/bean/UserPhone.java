/*
 * Holds one phone number string, read and written through a plain getter and setter.
 */
package com.norsavel.cms.jtc.home.bean;

public class UserPhone {
    private String user_phone;

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
