/*
 * The request can only be written: it has setters and no getters, so its values leave the object
 * only when a serializer reads the private fields by reflection.
 */
package com.norsavel.cms.jtc.f_statistics.bean;

/**
 * APP0021V2 request: the AI-VA verified/unverified counts of a BES project between two dates
 * (yyyy-MM-dd).
 */
public class QueryAIVAStatisticsDataRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * The bean does not check the date format or that start_date is not after end_date.
     */
    private String start_date;
    private String end_date;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
