/*
 * Holds the uid, token, project_id and unit_id strings that pick one flat in one project. Values
 * are stored and returned as given.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1011 and CMSC1013 request: the flat of unit_id in the project.
 */
public class BvscQueryHousingInfoRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * Set alongside project_id; the class does not check that either one is present.
     */
    private String unit_id;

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

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
