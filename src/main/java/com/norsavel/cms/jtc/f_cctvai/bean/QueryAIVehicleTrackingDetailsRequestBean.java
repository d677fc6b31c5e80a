/*
 * Carries the uid, token, project_id and pass_id of a request; only plain accessors are present,
 * and none of the four values is checked.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * Request of a vehicle pass (APP0063) and of the company list (APP0067).
 */
public class QueryAIVehicleTrackingDetailsRequestBean {

    private String uid;
    private String token;
    private String project_id;
    /**
     * pass_id is null until set. Nothing in this class requires it, so the same bean can be sent
     * with or without a pass.
     */
    private String pass_id;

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

    public String getPass_id() {
        return pass_id;
    }

    public void setPass_id(String pass_id) {
        this.pass_id = pass_id;
    }
}
