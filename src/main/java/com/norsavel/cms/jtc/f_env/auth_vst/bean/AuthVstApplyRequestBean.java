/*
 * Holds ten string values for a visit request, each behind a plain getter and setter. Among them
 * are an optional visit id, a date, a description and photos. Nothing here parses or checks a
 * value, so every field stays in whatever text form the caller supplies.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

/**
 * Request of CMSC1122 (new visit) and CMSC1128 (edit, with visit_id).
 */
public class AuthVstApplyRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * visit_id may stay null, because this holder requires none of its fields to be set.
     */
    private String visit_id;
    private String type_id;
    /**
     * date is text rather than a date type, and no format is enforced on it here.
     */
    private String date;
    private String compliance;
    private String summon;
    private String description;
    /**
     * photos is a single String, not a list, so several photos have to be packed into one text
     * value by whoever sets it.
     */
    private String photos;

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

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCompliance() {
        return compliance;
    }

    public void setCompliance(String compliance) {
        this.compliance = compliance;
    }

    public String getSummon() {
        return summon;
    }

    public void setSummon(String summon) {
        this.summon = summon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
