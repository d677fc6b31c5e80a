/*
 * Holds eight string values for a paged, filtered query: user id and token, a project id, a visit
 * type, a date range, and a page number with a page size. Every value, including the paging
 * numbers, is kept as text, so nothing here checks ranges or converts to numbers.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

/**
 * Request of CMSC1103, the authorised visits of a project, by page; empty filters select all.
 */
public class AuthVstListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String visit_type;
    /**
     * begin_date and end_date are independent strings, and nothing here checks that the begin date
     * comes before the end date.
     */
    private String begin_date;
    private String end_date;
    /**
     * page and pagesize are text, so a caller must convert numbers first; for example, page 2 with
     * 20 rows per page is set as "2" and "20".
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

    public String getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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
