/*
 * Carries the case and the date for setting a joint inspection, as a mutable bean of strings that
 * start null.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1035 request: sets the joint-inspection date of case apply_id and
 * notifies the subcontractor.
 */
public class BvscNotifySubConRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String apply_id;
    /**
     * inspection_date is a string, so its format is set by the caller. Nothing here checks it or
     * turns it into a date.
     */
    private String inspection_date;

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

    public String getInspection_date() {
        return inspection_date;
    }

    public void setInspection_date(String inspection_date) {
        this.inspection_date = inspection_date;
    }
}
