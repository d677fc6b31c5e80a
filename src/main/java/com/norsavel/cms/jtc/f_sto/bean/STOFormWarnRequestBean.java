/*
 * Holds a flag change on one form item, found by project_id, chkl_id and item_id, with who makes
 * it; all seven fields are Strings.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1206: action 1 flags the form item, 0 removes the flag.
 */
public class STOFormWarnRequestBean {
    private String uid;
    private String token;
    private String user_name;
    private String project_id;
    private String chkl_id;
    private String item_id;
    /**
     * Held as text, so the codes go as "1" and "0" and other text is not refused; it shares the
     * name action with STOActionRequestBean but not its codes.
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

    public String getChkl_id() {
        return chkl_id;
    }

    public void setChkl_id(String chkl_id) {
        this.chkl_id = chkl_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
