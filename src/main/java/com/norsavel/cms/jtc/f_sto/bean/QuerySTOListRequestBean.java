/*
 * Holds the query for one page of STO checks in a project, narrowed by status, by the user's part
 * and by a period range. Every field, paging included, is a String with a plain getter and setter
 * and no checks, so any field never set stays null.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1211, the STO list: status -1 draft, 0 pending, 1 completed; me_type narrows to the user's part.
 */
public class QuerySTOListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String status;
    private String me_type;
    /**
     * start_period and end_period bound the range as free text; the bean checks neither their
     * format nor that start comes before end.
     */
    private String start_period;
    private String end_period;
    /**
     * page and pagesize are Strings here, while QuerySTOReportListRequestBean holds its paging as
     * ints, so a caller puts the numbers in as text.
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

    public String getMe_type() {
        return me_type;
    }

    public void setMe_type(String me_type) {
        this.me_type = me_type;
    }

    public String getStart_period() {
        return start_period;
    }

    public void setStart_period(String start_period) {
        this.start_period = start_period;
    }

    public String getEnd_period() {
        return end_period;
    }

    public void setEnd_period(String end_period) {
        this.end_period = end_period;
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
