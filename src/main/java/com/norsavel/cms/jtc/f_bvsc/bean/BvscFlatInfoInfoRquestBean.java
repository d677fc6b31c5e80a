/*
 * Carries a unit's owner and access details alongside uid, project_id and token, as eleven plain
 * String fields with pass-through getters and setters. Nothing is validated or formatted here, so
 * nulls and empty strings stay exactly as set.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * 房屋修复及客仓信息实体类
 */
public class BvscFlatInfoInfoRquestBean {

    private String unit_id;
    private String uid;

    private String project_id;
    private String title;  //称谓
    private String name;  //业主名称
    private String renovation;// 装修日期
    private String email;
    private String padlock;
    private String phone;
    private String lock_number;// 门禁备用后四码
    private String token;

    /**
     * Each accessor reads or writes its field directly, with no trimming or length check. For
     * example, setLock_number("12345") keeps all five characters.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLock_number() {
        return lock_number;
    }

    public void setLock_number(String lock_number) {
        this.lock_number = lock_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPadlock() {
        return padlock;
    }

    public void setPadlock(String padlock) {
        this.padlock = padlock;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getRenovation() {
        return renovation;
    }

    public void setRenovation(String renovation) {
        this.renovation = renovation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

}
