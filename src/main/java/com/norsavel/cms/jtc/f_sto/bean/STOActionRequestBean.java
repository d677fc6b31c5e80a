/*
 * Holds one workflow step on an STO check: who acts (uid, token, user_name and company), which
 * check in which project, the action code, and the person the check goes on to, named by id, name,
 * company and role. All thirteen fields are Strings with plain getters and setters, so the action
 * code is sent as text.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1204: action 1 submit, 2 verify, 3 approve, 4 acknowledge, sent on to the chosen person.
 */
public class STOActionRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * The id of the check acted on, the one STOSubmitDataResultBean returns after a create.
     */
    private String chkl_id;
    private String user_name;
    private String company_id;
    private String company_name;
    /**
     * The five to_ fields describe the receiver together; the bean holds each one on its own, so a
     * caller sets all of them from the one chosen person.
     */
    private String to_user_id;
    private String to_user_name;
    private String to_company_id;
    private String to_company_name;
    private String to_user_role;
    /**
     * A String code; the bean refuses no value, whether inside the codes listed above or outside
     * them.
     */
    private String action;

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

    public String getChkl_id() {
        return chkl_id;
    }

    public void setChkl_id(String chkl_id) {
        this.chkl_id = chkl_id;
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

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getTo_company_id() {
        return to_company_id;
    }

    public void setTo_company_id(String to_company_id) {
        this.to_company_id = to_company_id;
    }

    public String getTo_company_name() {
        return to_company_name;
    }

    public void setTo_company_name(String to_company_name) {
        this.to_company_name = to_company_name;
    }

    public String getTo_user_role() {
        return to_user_role;
    }

    public void setTo_user_role(String to_user_role) {
        this.to_user_role = to_user_role;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
