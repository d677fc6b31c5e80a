package com.norsavel.cms.jtc.f_cat.bean;

/**
 * Request of CMSC0308: the consultant items of a CAT, for one step or (empty step) for a new reply.
 */
public class CATConsultantRequestBean {
    private String uid;
    private String token;
    private String check_id;
    private String step;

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

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
