/*
 * Mutable holder for one scan-item request: each field is set through its setter and read back
 * through its getter with no checks, copying or defaults, so any field left unset stays null. The
 * snake_case names are used for both the fields and the accessors, so getProject_id yields the
 * bean property project_id, and field-based and getter-based mapping give the same keys.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

import java.util.List;

/**
 * Request of the scan-item commands (CMSC0703 query, CMSC0704 submit, CMSC0705 confirm, CMSC0707
 * return): login, the ids the item screen gets from its caller, and what an action sends.
 */
public class CTSCanDetailsRequestBean {
    /**
     * uid and token come first as the login pair, as they do in CTSCanQueryListRequestBean and
     * QueryPowerBean.
     */
    private String uid;
    private String token;
    private String project_id;
    private String apply_id;
    /**
     * check_id picks one item within the apply; its name matches the check_id field of
     * CTSCanOperateQueryListResultBean.ResultBean.
     */
    private String check_id;
    private String description;
    /**
     * The setter stores the list reference it is given, so changes the caller makes to that list
     * later show up in this request, and null stays null.
     */
    private List<DocumentBean> document;
    /**
     * Nested object for the date part of an action; null until setDate is called.
     */
    private CTSCanDetailsDate date;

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

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DocumentBean> getDocument() {
        return document;
    }

    public void setDocument(List<DocumentBean> document) {
        this.document = document;
    }

    public CTSCanDetailsDate getDate() {
        return date;
    }

    public void setDate(CTSCanDetailsDate date) {
        this.date = date;
    }
}
