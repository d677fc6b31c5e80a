/*
 * Serves two list commands with one flat String holder. Alert lists fill type_id, camera_ip, the
 * dates, verify_flag and the label fields. Vehicle pass lists fill record_status, license_plate,
 * company_id and the dates, and both send the login pair, project and paging. Fields a command
 * does not use stay null, and every value is text, numbers included, so a caller converts before
 * setting.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * Request of the alert list (APP0014) and of the vehicle pass list (APP0062), one page at a time.
 */
public class QueryAICCTVListRequestBean {

    private String uid;
    private String token;
    private String project_id;
    private String type_id;
    private String camera_ip;
    private String start_date;
    private String end_date;
    /** "0" pending, "1" verified. */
    private String verify_flag;
    /**
     * If taken from FilterBean, this holds the same comma-joined label ids and can be passed as
     * is.
     */
    private String verify_labels;
    /**
     * Text here but an int in FilterBean, so copying needs String.valueOf. For example, 6 becomes
     * "6", and a FilterBean weight of 0 becomes "0", not null.
     */
    private String verify_label_weight;
    /** Vehicle passes: "0" pending, "1" verified. */
    private String record_status;
    private String license_plate;
    private String company_id;
    /**
     * page and pagesize are text, so moving to the next page means parsing and formatting, e.g.
     * String.valueOf(Integer.parseInt(page) + 1) turns "1" into "2".
     */
    private String page;
    private String pagesize;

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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCamera_ip() {
        return camera_ip;
    }

    public void setCamera_ip(String camera_ip) {
        this.camera_ip = camera_ip;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getVerify_flag() {
        return verify_flag;
    }

    public void setVerify_flag(String verify_flag) {
        this.verify_flag = verify_flag;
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

    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
