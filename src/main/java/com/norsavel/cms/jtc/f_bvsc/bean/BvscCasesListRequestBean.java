/*
 * Carries the case-list query as strings: the location filters, the status filter, the aid switch
 * and the paging values. The bean only stores them, so what empty or null means depends on the
 * values the caller sets.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1032 request: the cases of the project filtered by block, storey, units
 * and status (empty means any); aid "1" keeps only the cases that wait for the
 * user. One page of pagesize rows.
 */
public class BvscCasesListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String block;
    private String storey;
    private String units;
    /**
     * Both are text. For example, page "2" with pagesize "10" asks for the second block of ten
     * rows.
     */
    private String page;
    private String pagesize;
    /**
     * Empty text is the value for any status, as the class comment says. Null is a different
     * state, and the bean leaves it as null.
     */
    private String status;
    /**
     * Text, so the switch is "1" rather than a boolean. Values other than "1" are not told apart
     * here.
     */
    private String aid;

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

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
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

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
