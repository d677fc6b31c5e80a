/*
 * One request object serves the three attendance commands. Every field is a String, so coordinates
 * and the month travel as text, and a field that is never set stays null rather than 0. Clocking
 * in or out uses atd_type and the position fields, and the monthly query uses month and user_id.
 */
package com.norsavel.cms.jtc.f_attendance.bean;

/**
 * Request of the attendance commands (CMSC0901 clock in/out, CMSC0902 monthly records, CMSC0903 today).
 * Each command fills only the fields it sends; Gson leaves out the null ones.
 */
public class AttendanceRequestBean {

    private String uid;
    private String token;
    private String project_id;
    private String company_id;
    /** "0" clock in, "1" clock out. */
    private String atd_type;
    /**
     * Coordinates as text, in whatever form the caller writes them; nothing here checks their
     * range or format.
     */
    private String latitude;
    private String longitude;
    /**
     * Free text for the place. Nothing here ties it to latitude and longitude.
     */
    private String location;
    /** yyyy-MM */
    private String month;
    /** Whose records; "" for the signed-in user. */
    private String user_id;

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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAtd_type() {
        return atd_type;
    }

    public void setAtd_type(String atd_type) {
        this.atd_type = atd_type;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
