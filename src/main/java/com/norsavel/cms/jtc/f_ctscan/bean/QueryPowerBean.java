/*
 * Mutable request holder of five String fields, each stored and returned unchanged; unset fields
 * stay null. Unlike the scan-item requests, it carries company_id, so the request names a company
 * as well as a project.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

/**
 * Request of CMSC0109: does the user have the power of a module in a project.
 */
public class QueryPowerBean {
    private String uid;
    private String token;
    private String project_id;
    private String company_id;
    /**
     * module is free text, and nothing here limits it to known module names.
     */
    private String module;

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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
