/*
 * Mutable request holder in which the scalar fields identify the checklist and item and say
 * whether the reply is a remark or a non-conformance. remarks carries one ReplyBean per entry,
 * each with its text and photo. Every value is stored and returned unchanged. The list reference
 * is kept as passed, so changes made to the list after setRemarks show up in the request.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

import java.util.List;

/**
 * Request of CMSC1124: a reply to an item, remark_type 1 remark or 2 non-conformance.
 */
public class AuditChklRemarksRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String chkl_id;
    private String chkl_item_id;
    /**
     * remark_type is text, "1" or "2", the same values that QueryRMK_NCDetailsRequestBean sends as
     * type.
     */
    private String remark_type;
    /**
     * remarks is null until setRemarks is called.
     */
    private List<ReplyBean> remarks;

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

    public String getRemark_type() {
        return remark_type;
    }

    public void setRemark_type(String remark_type) {
        this.remark_type = remark_type;
    }

    public List<ReplyBean> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<ReplyBean> remarks) {
        this.remarks = remarks;
    }

    public static class ReplyBean {
        private String description;
        /**
         * photo is a single String per reply, so each ReplyBean holds at most one photo value.
         */
        private String photo;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
