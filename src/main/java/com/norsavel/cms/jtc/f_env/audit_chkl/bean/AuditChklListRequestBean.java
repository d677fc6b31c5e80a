/*
 * Mutable request holder of six String fields, each stored and returned unchanged; unset fields
 * stay null.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

/**
 * Request of CMSC1101, the audit checklist list, by status and page.
 */
public class AuditChklListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * status is sent as text, so a caller filtering by a numeric code has to format it as a
     * String.
     */
    private String status;
    /**
     * page and pagesize are Strings too, for example "1" and "10", and nothing here checks that
     * they hold digits.
     */
    private String page;
    private String pagesize;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
