/*
 * Carries the fields sent to add, edit or delete an authorised person of a flat, as a plain
 * mutable bean with one getter and one setter per string field. Nothing is checked or derived
 * here, and every field starts null until a caller sets it.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1014 (new), CMSC1015 (edit) and CMSC1016 (delete) request for an
 * authorised person of the flat; owner_id names the person to edit or delete.
 */
public class BvscEditAuthorisationRequestBean {
    /**
     * uid and token travel with project_id at the head of this request, as in the other request
     * beans here, so a caller fills all three before the payload fields.
     */
    private String uid;
    private String token;
    private String project_id;
    private String unit_id;
    /**
     * The same bean serves all three calls. owner_id only picks the target person, while title,
     * name, phone and email carry that person's details.
     */
    private String owner_id;
    private String title;
    private String name;
    private String phone;
    private String email;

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

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
