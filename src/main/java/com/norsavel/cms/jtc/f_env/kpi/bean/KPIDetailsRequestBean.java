/*
 * Carries four strings, a user id, a token, a project id and a KPI id, each kept as set and
 * returned by its getter.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

/**
 * Request of CMSC1106: one KPI record.
 */
public class KPIDetailsRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * kpi_id is text, so a numeric id is passed in its string form.
     */
    private String kpi_id;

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

    public String getKpi_id() {
        return kpi_id;
    }

    public void setKpi_id(String kpi_id) {
        this.kpi_id = kpi_id;
    }
}
