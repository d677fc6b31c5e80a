/*
 * Mutable request holder of six String fields, each stored and returned unchanged; unset fields
 * stay null. It names a checklist and one item in it, plus the kind of entries wanted.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

/**
 * Request of CMSC1127: the remarks (type 1) or non-conformances (type 2) of a checklist item.
 */
public class QueryRMK_NCDetailsRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String chkl_id;
    private String chkl_item_id;
    /**
     * type is text, "1" or "2", the same values that AuditChklRemarksRequestBean sends as
     * remark_type, and nothing here rejects any other value.
     */
    private String type;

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

    public String getChkl_item_id() {
        return chkl_item_id;
    }

    public void setChkl_item_id(String chkl_item_id) {
        this.chkl_item_id = chkl_item_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
