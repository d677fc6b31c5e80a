/*
 * Carries a query for component groups or for the components of one group, as a mutable bean of
 * strings.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1003 request: type "group" lists the component groups, type
 * "component" the components of group.
 */
public class BvscQueryComponentAndGroupRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * type picks what is listed. group matters for type "component" and takes a component_group
     * value from an earlier "group" reply, so the two calls run in that order.
     */
    private String type;
    private String group;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
