/*
 * Plain holder for one answered checklist item. All five fields are Strings, the scores included,
 * and each is stored and returned unchanged. Unset fields stay null.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

/**
 * One answered item in the CMSC1121 submit.
 */
public class AuditChklConditionBean {
    private String item_id;
    private String item_content;
    /**
     * item_score and group_score are text here, while AuditChklConditionResultBean keeps
     * group_score as an int, so a caller filling this bean converts, for example 15 to "15".
     */
    private String item_score;
    private String group_score;
    private String nc_status;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_content() {
        return item_content;
    }

    public void setItem_content(String item_content) {
        this.item_content = item_content;
    }

    public String getItem_score() {
        return item_score;
    }

    public void setItem_score(String item_score) {
        this.item_score = item_score;
    }

    public String getGroup_score() {
        return group_score;
    }

    public void setGroup_score(String group_score) {
        this.group_score = group_score;
    }

    public String getNc_status() {
        return nc_status;
    }

    public void setNc_status(String nc_status) {
        this.nc_status = nc_status;
    }
}
