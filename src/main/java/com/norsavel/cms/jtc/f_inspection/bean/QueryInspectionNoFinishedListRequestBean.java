/*
 * Carries the parameters for one page of an inspection list query: the session pair, the project
 * and company scope, the findings_id and ins_type values, the page position and the status switch.
 * All nine fields are strings, so callers turn numbers into text before setting them.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * CMSC0502 request: one page of inspections of a category; status "0" pending, "1" completed.
 */
public class QueryInspectionNoFinishedListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String company_id;
    private String findings_id;
    /**
     * page and pagesize are text. For example, page 2 with 20 rows is set as "2" and "20", not as
     * ints.
     */
    private String page;
    private String pagesize;
    /**
     * status must be the exact text "0" or "1". This class does not check it.
     */
    private String status;
    /**
     * ins_type is stored as given, with no validation here.
     */
    private String ins_type;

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

    public String getFindings_id() {
        return findings_id;
    }

    public void setFindings_id(String findings_id) {
        this.findings_id = findings_id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIns_type() {
        return ins_type;
    }

    public void setIns_type(String ins_type) {
        this.ins_type = ins_type;
    }
}
