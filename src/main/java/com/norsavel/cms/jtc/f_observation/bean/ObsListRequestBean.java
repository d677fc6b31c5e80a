/*
 * Seven string fields, page and pagesize included, so paging numbers travel as text. For example,
 * for page 2 at pagesize 20 the caller sets "2" and "20", and nothing here checks that they are
 * numeric or positive.
 */
package com.norsavel.cms.jtc.f_observation.bean;

/**
 * Request of CMSC0609: a page of the observation events of one type.
 */
public class ObsListRequestBean {
    private String uid;
    private String token;
    private String company_id;
    private String project_id;
    /**
     * obs_type uses the same field name that CreateLargeListRequstBean uses when the event is
     * created.
     */
    private String obs_type;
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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getObs_type() {
        return obs_type;
    }

    public void setObs_type(String obs_type) {
        this.obs_type = obs_type;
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
