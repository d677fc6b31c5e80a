/*
 * Asks for one inspection by check_id, with uid and token beside it. All three are Strings and
 * null until set, and check_id is the same key the reply request uses.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * CMSC0503 request: one inspection.
 */
public class InspectionDetailsRequestBean {
    private String uid;
    private String token;
    private String check_id;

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

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }
}
