/*
 * Carries one feedback report on a flat, as a mutable bean of string fields that start null.
 * project_id, company_id and unit_id place the report, and source, category, reported_date and
 * remarks describe it. email and sendmail together govern the mailed copy.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1051 request: feedback on a flat; sendmail "1" mails a copy to email.
 */
public class BvscFeedbackApplyRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String company_id;
    private String unit_id;
    private String source;
    private String category;
    /**
     * reported_date is a plain string, so its format is whatever the caller writes; nothing here
     * parses or checks it.
     */
    private String reported_date;
    private String remarks;
    private String email;
    /**
     * sendmail is a string, not a boolean, so the caller must write the text "1" itself. A null or
     * any other text is carried as it is, with no conversion.
     */
    private String sendmail;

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

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getReported_date() {
        return reported_date;
    }

    public void setReported_date(String reported_date) {
        this.reported_date = reported_date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSendmail() {
        return sendmail;
    }

    public void setSendmail(String sendmail) {
        this.sendmail = sendmail;
    }
}
