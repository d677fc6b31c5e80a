/*
 * Holds the query that counts the form items of one check period in a project, grouped by the kind
 * chosen in type.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1233: form items counted by type 1 focus area or 2 safety category.
 */
public class QueryStoRecordListFromTypeRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * A String checked by nothing here; the rows of QuerySTOListResultBean carry their period as a
     * String too.
     */
    private String period;
    /**
     * An int, so an unset type reads 0, which is neither of the codes 1 and 2.
     */
    private int type;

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
