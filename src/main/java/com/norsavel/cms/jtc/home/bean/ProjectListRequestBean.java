/*
 * One request shape shared by two calls. Each caller sets only the fields its call needs, and the
 * unset fields stay null.
 */
package com.norsavel.cms.jtc.home.bean;

/**
 * CMSC0111V2 (the user's projects) and CMSC0112 (a project's unread counts) request.
 */
public class ProjectListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * Neither project_id nor company_id is required by this class. Which call needs which field is
     * decided where the request is built.
     */
    private String company_id;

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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
}
