/*
 * Holds one request shape shared by two actions on a feedback. uid, token, project_id and apply_id
 * pick the feedback, while remarks, email and sendmail add the reply details. The class stores
 * these seven strings as given and checks none of them.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1054 (respond) and CMSC1055 (delete) request on feedback apply_id; sendmail "1" mails a
 * copy to email.
 */
public class DealFeedbackReplyRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String apply_id;
    private String remarks;
    private String email;
    /**
     * Kept as text rather than a boolean. The email field is stored whatever sendmail holds, so it
     * may be set even when no copy is wanted.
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

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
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
