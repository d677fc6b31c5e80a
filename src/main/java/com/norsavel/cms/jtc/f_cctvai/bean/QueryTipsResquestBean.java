/*
 * Carries the uid, token and project_id of an APP0039 call for the rating standards; there are
 * plain accessors only, and none of the values is checked.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * APP0039 request: the rating standards.
 */
public class QueryTipsResquestBean {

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
