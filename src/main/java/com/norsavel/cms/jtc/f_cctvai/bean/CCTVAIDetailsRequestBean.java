/*
 * Carries the login pair, the project, one alert id and the alert list's filter fields. So the
 * same bean can ask for that alert or, through next_flag, for its neighbour under the same filter.
 * All fields are String and start null.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * Request of an alert's details (APP0017), or of the previous/next alert in the list's filter (APP0022).
 */
public class CCTVAIDetailsRequestBean {

    private String uid;
    private String token;
    private String project_id;
    /**
     * The alert to show, or the starting point when next_flag asks for the previous or next one.
     */
    private String alert_id;
    private String camera_ip;
    /**
     * type_id, camera_ip, start_date, end_date and verify_flag have the same names and String type
     * as in QueryAICCTVListRequestBean, so the list's filter values can be copied over one to one.
     */
    private String type_id;
    private String start_date;
    private String end_date;
    /** "" this alert, "1" the previous one, "2" the next one. */
    private String next_flag;
    private String verify_flag;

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

    public String getCamera_ip() {
        return camera_ip;
    }

    public void setCamera_ip(String camera_ip) {
        this.camera_ip = camera_ip;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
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

    public String getNext_flag() {
        return next_flag;
    }

    public void setNext_flag(String next_flag) {
        this.next_flag = next_flag;
    }

    public String getVerify_flag() {
        return verify_flag;
    }

    public void setVerify_flag(String verify_flag) {
        this.verify_flag = verify_flag;
    }
}
