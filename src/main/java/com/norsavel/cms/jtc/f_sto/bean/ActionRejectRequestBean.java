/*
 * Holds the fields of one reject request as plain strings set by the caller before sending; each
 * accessor only reads or writes its field, with no check or conversion.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1205: reject an STO check.
 */
public class ActionRejectRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * chkl_id is sent as given; the bean does not check it against project_id.
     */
    private String chkl_id;
    /**
     * user_name, company_id and company_name are set separately from uid, so nothing here keeps
     * them consistent with one another.
     */
    private String user_name;
    private String company_id;
    private String company_name;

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

    public String getChkl_id() {
        return chkl_id;
    }

    public void setChkl_id(String chkl_id) {
        this.chkl_id = chkl_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
