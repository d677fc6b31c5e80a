/*
 * Mutable request holder of eight String fields, each stored and returned unchanged with no
 * checks; unset fields stay null. After the uid and token pair, it names the user, project,
 * company and checklist, then carries the action and its comment.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

/**
 * Request of CMSC1125: a workflow action on an audit checklist, with a comment.
 */
public class AuditChklDetailsOperateRequestBean {
    private String uid;
    private String token;
    private String user_name;
    private String project_id;
    private String company_id;
    private String chkl_id;
    /**
     * action is free text, and nothing here restricts it to known actions, so any code passes into
     * the request unchanged.
     */
    private String action;
    /**
     * comment is kept exactly as given, whether empty or null.
     */
    private String comment;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public String getChkl_id() {
        return chkl_id;
    }

    public void setChkl_id(String chkl_id) {
        this.chkl_id = chkl_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
