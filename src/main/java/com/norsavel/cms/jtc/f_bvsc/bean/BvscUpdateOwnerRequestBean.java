/*
 * Holds the five strings of a request that names a case by apply_id within project_id and gives it
 * an access_date, together with uid and token. All five are stored and returned unchanged.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1036 request: sets the access date of case apply_id and notifies the owner.
 */
public class BvscUpdateOwnerRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String apply_id;
    /**
     * A String, not a date type, so its format is whatever the caller writes; the class neither
     * parses nor checks it.
     */
    private String access_date;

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

    public String getAccess_date() {
        return access_date;
    }

    public void setAccess_date(String access_date) {
        this.access_date = access_date;
    }
}
