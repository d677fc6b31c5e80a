/*
 * Holds the parameters of the dashboard queries: the project plus a start and an end month
 * bounding the range. All five fields are Strings and null until set. The bean does not check that
 * start_month comes before end_month, or that either month has any format.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1231 and CMSC1234: the dashboard counts of a month range.
 */
public class QueryDashboardDataRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String start_month;
    private String end_month;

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
}
