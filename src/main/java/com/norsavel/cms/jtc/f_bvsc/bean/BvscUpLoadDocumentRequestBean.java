/*
 * Holds the seven strings of a document-add request. uid, token, project_id and unit_id pick the
 * flat, while doc_name, doc_path and doc_type describe the file. The class stores all of them as
 * given and checks none.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1018 request: adds an uploaded file (doc_path, as the upload named it)
 * to the documents of the flat.
 */
public class BvscUpLoadDocumentRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String unit_id;
    private String doc_name;
    /**
     * Set to the name the earlier upload returned, so that upload has to complete before this
     * request can be filled in.
     */
    private String doc_path;
    /**
     * Free text; the class puts no limit on which types may be sent.
     */
    private String doc_type;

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

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_path() {
        return doc_path;
    }

    public void setDoc_path(String doc_path) {
        this.doc_path = doc_path;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }
}
