/*
 * Holds the eleven fields of the create request. All of them are Strings, so the ids and the
 * deadline travel as text in whatever form the caller writes them. Nothing is checked or
 * defaulted, and any field never set stays null.
 */
package com.norsavel.cms.jtc.f_observation.bean;

/**
 * Request of CMSC0612: creates an observation event.
 */
public class CreateLargeListRequstBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * user_name and company_name are sent next to the ids, so the display names come from the
     * caller and are not looked up here.
     */
    private String user_name;
    private String company_id;
    private String company_name;
    private String title;
    private String deadline;
    /**
     * block and secondary_region are the same pair of location fields that ObsApplyRequestBean and
     * QueryObsNoFinishedListRequestBean carry.
     */
    private String block;
    private String secondary_region;
    /**
     * obs_type is also a field of ObsListRequestBean and QueryObsNoFinishedListRequestBean, where
     * it picks the type whose events are listed.
     */
    private String obs_type;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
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

    public String getObs_type() {
        return obs_type;
    }

    public void setObs_type(String obs_type) {
        this.obs_type = obs_type;
    }
}
