/*
 * Holds the header of an STO check to create or edit: author, project and company by id and name,
 * the period, work completion, consultants and an attendance list of user id, name and
 * designation. The check id that STOSubmitDataResultBean returns after a create goes back into
 * chkl_id for later edits.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Request of CMSC1201 (create, empty chkl_id) and CMSC1209 (edit) for an STO check.
 */
public class STOSubmitDataRequestBean {
    private String uid;
    private String token;
    private String user_name;
    private String project_id;
    /**
     * project_name and company_name travel beside their ids; nothing here keeps a name matched to
     * its id.
     */
    private String project_name;
    private String company_id;
    private String company_name;
    private String period;
    /**
     * A String, so any figure goes as text and is not range-checked here.
     */
    private String work_completion;
    /**
     * One String, not a list like attendance, so more than one entry has to be packed into one
     * text value.
     */
    private String consultants;
    private String chkl_id;
    /**
     * Null until set; a check with nobody listed can go as null or as an empty list, and the bean
     * does not tell the two apart.
     */
    private List<AttendanceBean> attendance;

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

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getWork_completion() {
        return work_completion;
    }

    public void setWork_completion(String work_completion) {
        this.work_completion = work_completion;
    }

    public String getConsultants() {
        return consultants;
    }

    public void setConsultants(String consultants) {
        this.consultants = consultants;
    }

    public String getChkl_id() {
        return chkl_id;
    }

    public void setChkl_id(String chkl_id) {
        this.chkl_id = chkl_id;
    }

    public List<AttendanceBean> getAttendance() {
        return attendance;
    }

    public void setAttendance(List<AttendanceBean> attendance) {
        this.attendance = attendance;
    }

    /**
     * One attendance entry; each field is a free String, and two entries with the same user_id are
     * not refused.
     */
    public static class AttendanceBean {
        private String user_id;
        private String user_name;
        private String designation;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }
    }
}
