/*
 * Carries a new case as strings: the flat and company, the reported date, the appointment date
 * with its start and end time, and remarks. The bean holds values only. It checks neither that the
 * dates parse nor that the end comes after the start.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1031 request: a defect case (appointment) on a flat.
 */
public class BvscDefectCreatRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * unit_id and company_id are set only here. The edit request has neither field, so a case's
     * flat and company cannot be changed through it.
     */
    private String unit_id;
    private String company_id;
    private String reported_date;
    /**
     * Kept as text. The appointment-list answer documents yyyy-MM-dd dates and HH:mm times, for
     * example 09:30, and writing the same forms keeps the two consistent.
     */
    private String appt_date;
    private String appt_start_time;
    private String appt_end_time;
    private String remarks;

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

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getReported_date() {
        return reported_date;
    }

    public void setReported_date(String reported_date) {
        this.reported_date = reported_date;
    }

    public String getAppt_date() {
        return appt_date;
    }

    public void setAppt_date(String appt_date) {
        this.appt_date = appt_date;
    }

    public String getAppt_start_time() {
        return appt_start_time;
    }

    public void setAppt_start_time(String appt_start_time) {
        this.appt_start_time = appt_start_time;
    }

    public String getAppt_end_time() {
        return appt_end_time;
    }

    public void setAppt_end_time(String appt_end_time) {
        this.appt_end_time = appt_end_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
