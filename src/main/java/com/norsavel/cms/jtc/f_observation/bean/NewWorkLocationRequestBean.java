/*
 * Eight string fields, each null until set and sent as given. uid and token identify the caller,
 * and the rest describe the query.
 */
package com.norsavel.cms.jtc.f_observation.bean;

/**
 * Request of CMSC0107 / CMSC0108: the work locations of a project; type names the level asked
 * for and block, storey, units and area the levels already chosen.
 */
public class NewWorkLocationRequestBean {
    private String uid;
    private String token;
    /**
     * project_id scopes the lookup to one project, and the level fields below refine within it.
     */
    private String project_id;
    /**
     * The four level fields follow the order block, storey, units, area used by
     * NewWorkLocationResultBean.ResultBean, where location is the fifth level.
     */
    private String block;
    private String storey;
    private String units;
    private String area;
    private String type;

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

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
