/*
 * Carries the session fields, the project and the case id as strings, with no paging or filter.
 * Every field stays null until its setter is called.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1033 request: the details of case apply_id.
 */
public class BvscDefectDetailsRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * apply_id alone picks the case, and project_id travels beside it as in the other request
     * beans here.
     */
    private String apply_id;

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
}
