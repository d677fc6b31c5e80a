/*
 * Plain Serializable holder of the profile fields, with getters, setters and a toString that
 * prints every field. No field is checked or derived, so each holds whatever the reply or a setter
 * put there, and missing ones are null. Being Serializable lets the whole object be stored and
 * read back as one value.
 */
package com.norsavel.cms.jtc.home.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile, the CMSC0005 answer's result. MainActivity keeps it in
 * preferences under "userInfo" (serialized); company_id goes into many requests. face_img and
 * signature_path are file names appended to NetApi.IMG_SHOW_URL. company_role is the company's
 * type code ("00" to "03").
 */
public class UserInfoBean implements Serializable {
    /**
     * Fixed at 1 so a copy stored by an earlier build still reads back. Java serialization then
     * ignores removed fields and leaves added object fields null, but a changed field type makes
     * the read fail unless this value changes too and old stored copies are dropped.
     */
    private static final long serialVersionUID = 1L;

    private String user_id;
    private String user_name;
    private String phone;
    private String email;
    /**
     * Only a file name, so it is joined to a base address before use. If it is null, string
     * concatenation writes the text "null" into the address, so it is checked before it is
     * appended; signature_path works the same way.
     */
    private String face_img;
    private String signature_path;
    private String role_id;
    private String role_name;
    private String role_name_en;
    private String company_id;
    private String company_name;
    private String short_name;
    /**
     * Compared as a string, so a code such as "00" differs from "0" and its leading zero must be
     * kept.
     */
    private String company_role;
    private String logo;
    private String company_pic;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getSignature_path() {
        return signature_path;
    }

    public void setSignature_path(String signature_path) {
        this.signature_path = signature_path;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_name_en() {
        return role_name_en;
    }

    public void setRole_name_en(String role_name_en) {
        this.role_name_en = role_name_en;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_role() {
        return company_role;
    }

    public void setCompany_role(String company_role) {
        this.company_role = company_role;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompany_pic() {
        return company_pic;
    }

    public void setCompany_pic(String company_pic) {
        this.company_pic = company_pic;
    }

    @Override
    public String toString() {
        // Builds the text field by field with concatenation, so a null field prints as 'null'
        // inside the quotes and cannot be told apart from the literal text null.
        return "UserInfoBean{" +
                "user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", face_img='" + face_img + '\'' +
                ", signature_path='" + signature_path + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_name_en='" + role_name_en + '\'' +
                ", company_id='" + company_id + '\'' +
                ", company_name='" + company_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", company_role='" + company_role + '\'' +
                ", logo='" + logo + '\'' +
                ", company_pic='" + company_pic + '\'' +
                '}';
    }
}
