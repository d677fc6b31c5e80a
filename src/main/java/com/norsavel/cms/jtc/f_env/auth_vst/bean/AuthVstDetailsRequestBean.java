/*
 * Carries a user id, a token, a project id and a visit id as four strings that start as null, each
 * stored and returned exactly as given.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

/**
 * Request of CMSC1104: one authorised visit.
 */
public class AuthVstDetailsRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * Like the other ids here, visit_id is a String, so a numeric id is passed in its text form.
     */
    private String visit_id;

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

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
