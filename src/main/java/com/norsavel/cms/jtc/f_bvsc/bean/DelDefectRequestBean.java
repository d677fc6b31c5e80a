/*
 * Holds the four strings of a delete request: uid and token, then apply_id for the case and
 * check_id for the item within it. It carries no project_id field.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1045 request: removes defect item check_id from case apply_id.
 */
public class DelDefectRequestBean {
    private String uid;
    private String token;
    private String apply_id;
    /**
     * Paired with apply_id; the class does not check that either one is set.
     */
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
