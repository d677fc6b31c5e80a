package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * CMSC0508 request (the checklist types of a project and category) and CMSC0509 request
 * (the findings of one type, by type_id).
 */
public class InsTypeRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String ins_type;
    private String type_id;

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

    public String getIns_type() {
        return ins_type;
    }

    public void setIns_type(String ins_type) {
        this.ins_type = ins_type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
