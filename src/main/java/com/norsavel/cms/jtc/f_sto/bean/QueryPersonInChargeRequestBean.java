package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1218: the people who can take the next step; role 2 main contractor PM, 3/4 consultant PM and HDB PD.
 */
public class QueryPersonInChargeRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String role;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
