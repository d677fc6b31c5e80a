package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * CMSC0510 request (also OBS and ENV badges): the unread counts of one project for the user's company.
 */
public class InsMsgNumRequestBean {
    private String uid;
    private String token;
    private String project_id;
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
