/*
 * Holds the three String parameters for the company lookup; each is null until set and is stored
 * without checks.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1217: the main contractor and consultants of a project.
 */
public class QueryCompanyInfoRequestBean {
    private String uid;
    private String token;
    private String project_id;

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
}
