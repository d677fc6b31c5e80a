/*
 * All fourteen fields are Strings that start null. Which of them a service reads is decided by
 * that service, not by this class. apply_id names an event, block, secondary_region, type_id and
 * apply_user_id narrow what is asked for, and page, pagesize and status shape a paged query.
 */
package com.norsavel.cms.jtc.f_observation.bean;

/**
 * Request of CMSC0610 (items of an event, filtered) and CMSC0602 (a page of items by status).
 */
public class QueryObsNoFinishedListRequestBean {
    private String uid;
    private String token;
    private String company_id;
    private String project_id;
    /**
     * date is a plain String with no format enforced here.
     */
    private String date;
    private String obs_type;
    /**
     * apply_user_id has the same name as the field in ObsDateListResultBean.ResultBean, so a value
     * from that reply can be passed back as given.
     */
    private String apply_user_id;
    private String apply_id;
    private String block;
    private String secondary_region;
    /**
     * type_id matches the id in ObsTypeResultBean.ResultBean and in ObsApplyRequestBean.
     */
    private String type_id;
    /**
     * page and pagesize are text here too, as in ObsListRequestBean: for example "1" and "20" ask
     * for the first twenty entries.
     */
    private String page;
    private String pagesize;
    /**
     * status is text, as it is in the ResultBean of ObsListChildResultBean and of
     * ObsDateListResultBean.
     */
    private String status;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getObs_type() {
        return obs_type;
    }

    public void setObs_type(String obs_type) {
        this.obs_type = obs_type;
    }

    public String getApply_user_id() {
        return apply_user_id;
    }

    public void setApply_user_id(String apply_user_id) {
        this.apply_user_id = apply_user_id;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getSecondary_region() {
        return secondary_region;
    }

    public void setSecondary_region(String secondary_region) {
        this.secondary_region = secondary_region;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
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
}
