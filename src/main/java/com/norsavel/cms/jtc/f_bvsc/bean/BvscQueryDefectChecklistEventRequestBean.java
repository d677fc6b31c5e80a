/*
 * Carries a query for one defect item, as a mutable bean of strings that start null.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1039 request: defect item check_id of case apply_id.
 */
public class BvscQueryDefectChecklistEventRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * The item is named by the pair apply_id and check_id. The defect edit request takes the same
     * pair, so values read here can be sent back there.
     */
    private String apply_id;
    private String check_id;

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

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }
}
