/*
 * Bundles the session pair, the project and company ids, and the chosen people into one request
 * body, shared by the join and exit calls. The class only stores these values. It checks neither
 * that user_list is non-empty nor that it has no duplicate user_id.
 */
package com.norsavel.cms.jtc.f_member.bean;

import java.util.List;

/**
 * CMSC0203 (join) and CMSC0205 (exit) request: the chosen people of one project.
 */
public class MemberAddSubmitRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String company_id;
    /**
     * The stored reference is used as is, so changing the list after setUser_list changes what the
     * bean holds.
     */
    private List<MemberAddGetDataBean> user_list;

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

    public List<MemberAddGetDataBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<MemberAddGetDataBean> user_list) {
        this.user_list = user_list;
    }
}
