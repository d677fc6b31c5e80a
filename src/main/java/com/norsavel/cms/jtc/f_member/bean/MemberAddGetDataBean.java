package com.norsavel.cms.jtc.f_member.bean;

/**
 * One chosen person in a CMSC0203 or CMSC0205 request. The exit request fills only user_id.
 */
public class MemberAddGetDataBean {
    private String user_id;
    private String company_id;
    private String project_role;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getProject_role() {
        return project_role;
    }

    public void setProject_role(String project_role) {
        this.project_role = project_role;
    }
}
