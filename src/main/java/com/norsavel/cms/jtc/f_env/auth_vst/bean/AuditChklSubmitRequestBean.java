/*
 * Gathers the values of a submitted checklist in one mutable holder: eight string fields plus a
 * list of AuditChklConditionBean entries. Nothing is checked, parsed or copied here. Each setter
 * stores exactly what it is given and each getter hands it back.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionBean;
import java.util.List;

/**
 * Request of CMSC1121: a filled-in audit checklist.
 */
public class AuditChklSubmitRequestBean {
    private String uid;
    private String token;
    private String user_name;
    private String project_id;
    private String company_id;
    private String form_id;
    private String period;
    /**
     * score is kept as a String like the other values, so any numeric meaning is left to the code
     * that fills and reads it.
     */
    private String score;
    /**
     * The list is null until setItems is called, and after that it is the caller's own list
     * object.
     */
    private List<AuditChklConditionBean> items;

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

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<AuditChklConditionBean> getItems() {
        return items;
    }

    /**
     * The caller's list itself is stored, not a copy, so changes the caller makes to it afterwards
     * are seen through getItems.
     */
    public void setItems(List<AuditChklConditionBean> items) {
        this.items = items;
    }
}
