/*
 * Carries four string values, a user id, a token, a project id and a form id, in a mutable holder
 * where each field has one matching getter and setter.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

/**
 * Request of CMSC1110: the items of an audit checklist form.
 */
public class AuditChklConditionRequestBean {
    /**
     * All four fields start as null and stay null until their setter is called, and nothing here
     * checks or converts them.
     */
    private String uid;
    private String token;
    private String project_id;
    private String form_id;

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

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }
}
