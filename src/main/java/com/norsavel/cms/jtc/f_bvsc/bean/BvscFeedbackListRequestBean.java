/*
 * Carries a query for one page of a project's feedback, as a mutable bean of string fields. block,
 * storey and units narrow the flats, status picks the state, and page and pagesize cut the result.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1052 request: feedback of the project with status "0" reported, "1"
 * responded or "9" deleted, filtered by block, storey and units, one page.
 */
public class BvscFeedbackListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * The block, storey and units fields have the same names as the fields of the location reply
     * rows, so a chosen row value can be copied straight in.
     */
    private String block;
    private String storey;
    private String units;
    /**
     * status is text, so the caller passes "0", "1" or "9" as strings rather than numbers.
     */
    private String status;
    /**
     * page and pagesize are strings, so the caller turns the numbers into text. The bean neither
     * parses them nor checks that they are positive.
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
