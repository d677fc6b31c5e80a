/*
 * Holds the query for a page of STO reports in a project over a month range, with a status filter
 * and paging. Unlike the other request beans in this package, page and pagesize are ints.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1232 (status 0 submitted, -1 not submitted) and CMSC1235 (attendance).
 */
public class QuerySTOReportListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * start_month and end_month are free text; the bean checks neither their format nor their
     * order.
     */
    private String start_month;
    private String end_month;
    /**
     * A String code, so "0" and "-1" are sent as text and any other text is not refused.
     */
    private String status;
    /**
     * Ints default to 0, so a bean whose paging is never set asks for page 0 with a page size of
     * 0.
     */
    private int page;
    private int pagesize;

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

    public String getStart_month() {
        return start_month;
    }

    public void setStart_month(String start_month) {
        this.start_month = start_month;
    }

    public String getEnd_month() {
        return end_month;
    }

    public void setEnd_month(String end_month) {
        this.end_month = end_month;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
