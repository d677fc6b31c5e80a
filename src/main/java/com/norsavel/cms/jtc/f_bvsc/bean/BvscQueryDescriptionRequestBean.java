/*
 * Holds the three strings a project-level request sends: uid, token and project_id. Each setter
 * stores its argument as given and each getter returns it, with no checks, so a field that is
 * never set stays null.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1004, CMSC1005, CMSC1056 and CMSC1057 request: a list of the project.
 */
public class BvscQueryDescriptionRequestBean {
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
