/*
 * A flat String holder for the login pair, the project and three optional fields; a command that
 * does not send location, ptz_only or camera_id leaves them null.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * Request of the type (APP0015), camera (APP0016), vehicle camera (APP0071) and snapshot (APP0069)
 * commands; each fills the fields it sends.
 */
public class CCTVAITypeRequestBean {

    private String uid;
    private String token;
    private String project_id;
    /** Vehicle cameras: "1" loading, "2" inspection. */
    private String location;
    /**
     * ptz_only and camera_id hold text codes and start null; the bean sets no default for either.
     */
    private String ptz_only;
    private String camera_id;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPtz_only() {
        return ptz_only;
    }

    public void setPtz_only(String ptz_only) {
        this.ptz_only = ptz_only;
    }

    public String getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }
}
