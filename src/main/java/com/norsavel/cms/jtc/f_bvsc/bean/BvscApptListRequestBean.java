/*
 * Carries the appointment-list query as strings, including the paging values. So page and pagesize
 * are text such as "1" and "20", not numbers. The bean checks nothing and leaves unset fields
 * null.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1020 request: appointments of the project, status "0" upcoming or "1"
 * history, one page of pagesize rows, filtered by keywords.
 */
public class BvscApptListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * Only "0" and "1" are named by the class comment. Any other text passes through unchanged,
     * since the setter does not check it.
     */
    private String status;
    private String page;
    private String pagesize;
    /**
     * Null when unset; the bean does not turn null into an empty string.
     */
    private String keywords;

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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
