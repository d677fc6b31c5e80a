/*
 * The request has four setters and no getters, so its fields are read only by a serializer that
 * works on the private fields.
 */
package com.norsavel.cms.jtc.f_statistics.bean;

/**
 * CMSC0801 request: the overall statistics of one project.
 */
public class QueryMainModelDataRequestBean {
    private String uid;
    private String token;
    /**
     * project_id and bes_project_id are set separately and both sent; nothing here ties one to the
     * other.
     */
    private String project_id;
    private String bes_project_id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setBes_project_id(String bes_project_id) {
        this.bes_project_id = bes_project_id;
    }
}
