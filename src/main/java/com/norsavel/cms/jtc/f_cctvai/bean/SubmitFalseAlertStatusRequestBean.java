/*
 * Collects the fields sent when an alert's false-alarm status is submitted: the caller's uid and
 * token, the project ids, the alert id and flag, and the verification labels, label weight,
 * remark, photos and remarks. Each field is a String with a plain getter and setter pair and no
 * checks, so formatting numbers or joining lists into text is up to the caller.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

public class SubmitFalseAlertStatusRequestBean {
    /**
     * bes_project_id is held apart from project_id, and both must be set separately.
     */
    private String bes_project_id;
    private String user_name;
    private String verify_labels;
    /**
     * Held as text, so any weighting value must be formatted to a string before it is set.
     */
    private String verify_label_weight;
    private String verify_remark;
    /**
     * A single String, so several photos have to be joined into one value by the caller.
     */
    private String verify_photos;
    /**
     * uid and token are copied into the request as given and are never checked here.
     */
    private String uid;
    private String token;
    private String project_id;
    private String alert_id;
    /**
     * The flag is text rather than a boolean, so the caller decides its exact spelling.
     */
    private String false_flag;
    private String remarks;

    public String getBes_project_id() {
        return bes_project_id;
    }

    public void setBes_project_id(String bes_project_id) {
        this.bes_project_id = bes_project_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getVerify_labels() {
        return verify_labels;
    }

    public void setVerify_labels(String verify_labels) {
        this.verify_labels = verify_labels;
    }

    public String getVerify_label_weight() {
        return verify_label_weight;
    }

    public void setVerify_label_weight(String verify_label_weight) {
        this.verify_label_weight = verify_label_weight;
    }

    public String getVerify_remark() {
        return verify_remark;
    }

    public void setVerify_remark(String verify_remark) {
        this.verify_remark = verify_remark;
    }

    public String getVerify_photos() {
        return verify_photos;
    }

    public void setVerify_photos(String verify_photos) {
        this.verify_photos = verify_photos;
    }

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

    public String getAlert_id() {
        return alert_id;
    }

    public void setAlert_id(String alert_id) {
        this.alert_id = alert_id;
    }

    public String getFalse_flag() {
        return false_flag;
    }

    public void setFalse_flag(String false_flag) {
        this.false_flag = false_flag;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
