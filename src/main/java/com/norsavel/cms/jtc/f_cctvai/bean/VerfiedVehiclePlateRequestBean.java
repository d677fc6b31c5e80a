/*
 * Collects the fields sent to verify a vehicle pass: uid, token and project_id, the pass_id of the
 * row, remarks, and an image and time for each inspection step and each confirmation step. The
 * field names match QueryAIVehicleTrackingDetailsResultBean.ResultBean, so values can be copied
 * across one to one. Every member is a String with a plain getter and setter pair and no checks.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

public class VerfiedVehiclePlateRequestBean {
    /**
     * remarks has the same name as the details ResultBean field, so the text read there can be
     * passed straight back in.
     */
    private String remarks;
    /**
     * The confirm_* pairs hold the confirmation-stage image and time. The list adapter shows
     * confirm_inspection_material_time for rows with status 1, and inspection_material_time for
     * rows with status 0.
     */
    private String confirm_inspection_material_img;
    private String confirm_inspection_material_time;
    private String confirm_loading_material_img;
    private String confirm_loading_material_time;
    /**
     * uid, token and project_id are stored as given; nothing here checks that they are present.
     */
    private String uid;
    private String token;
    private String project_id;
    /**
     * Matches the pass id shown in each row of the vehicle traffic list, which makes it the value
     * that ties this request to a row.
     */
    private String pass_id;
    /**
     * The inspection_* pairs use the same names as the details ResultBean; each image and time is
     * set separately, so one may be sent without the other.
     */
    private String inspection_license_img;
    private String inspection_license_time;
    private String inspection_material_img;
    /**
     * The time is sent as the raw string the caller supplies; no date format is applied or
     * checked.
     */
    private String inspection_material_time;

    /**
     * Plain accessor pairs start here; each setter stores its argument unchanged, including null.
     */
    public String getConfirm_inspection_material_img() {
        return confirm_inspection_material_img;
    }

    public void setConfirm_inspection_material_img(String confirm_inspection_material_img) {
        this.confirm_inspection_material_img = confirm_inspection_material_img;
    }

    public String getConfirm_inspection_material_time() {
        return confirm_inspection_material_time;
    }

    public void setConfirm_inspection_material_time(String confirm_inspection_material_time) {
        this.confirm_inspection_material_time = confirm_inspection_material_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getConfirm_loading_material_img() {
        return confirm_loading_material_img;
    }

    public void setConfirm_loading_material_img(String confirm_loading_material_img) {
        this.confirm_loading_material_img = confirm_loading_material_img;
    }

    public String getConfirm_loading_material_time() {
        return confirm_loading_material_time;
    }

    public void setConfirm_loading_material_time(String confirm_loading_material_time) {
        this.confirm_loading_material_time = confirm_loading_material_time;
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

    /**
     * Returns the pass id exactly as set; an unset value is null.
     */
    public String getPass_id() {
        return pass_id;
    }

    public void setPass_id(String pass_id) {
        this.pass_id = pass_id;
    }

    public String getInspection_license_img() {
        return inspection_license_img;
    }

    public void setInspection_license_img(String inspection_license_img) {
        this.inspection_license_img = inspection_license_img;
    }

    public String getInspection_license_time() {
        return inspection_license_time;
    }

    public void setInspection_license_time(String inspection_license_time) {
        this.inspection_license_time = inspection_license_time;
    }

    public String getInspection_material_img() {
        return inspection_material_img;
    }

    public void setInspection_material_img(String inspection_material_img) {
        this.inspection_material_img = inspection_material_img;
    }

    /**
     * Last accessor; like the rest, it returns the stored string without any conversion.
     */
    public String getInspection_material_time() {
        return inspection_material_time;
    }

    public void setInspection_material_time(String inspection_material_time) {
        this.inspection_material_time = inspection_material_time;
    }
}
