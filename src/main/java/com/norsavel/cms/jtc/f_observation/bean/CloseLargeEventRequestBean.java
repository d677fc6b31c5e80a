/*
 * Holds four string values, each null until its setter is called, with no checks on what is set.
 * apply_id is the same key that CreateLargeListResultBean.ResultBean carries for a newly created
 * event.
 */
package com.norsavel.cms.jtc.f_observation.bean;

/**
 * Request of CMSC0613: closes the observation event apply_id.
 */
public class CloseLargeEventRequestBean {
    private String uid;
    private String token;
    private String company_id;
    private String apply_id;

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

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }
}
