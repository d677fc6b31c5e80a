/*
 * Carries the login pair, the project, the id of one vehicle pass and the plate text to put on it;
 * all fields are String and start null.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * APP0065 request: correct a pass's plate.
 */
public class EditVehiclePlateRequestBean {

    private String uid;
    private String token;
    private String project_id;
    private String pass_id;
    /**
     * Holds the new plate as entered; the bean neither trims nor checks it, so a caller does that
     * before setting it if needed.
     */
    private String new_license_plate;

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

    public String getPass_id() {
        return pass_id;
    }

    public void setPass_id(String pass_id) {
        this.pass_id = pass_id;
    }

    public String getNew_license_plate() {
        return new_license_plate;
    }

    public void setNew_license_plate(String new_license_plate) {
        this.new_license_plate = new_license_plate;
    }
}
