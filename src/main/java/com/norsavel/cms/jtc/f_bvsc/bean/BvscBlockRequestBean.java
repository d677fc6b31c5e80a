/*
 * Carries one step of picking a flat as strings that stay null until set. One bean shape serves
 * every level, and type chooses which list comes back.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1002 request: the values of one level (type "block", "storey" or "units")
 * that exist under the block and storey already picked.
 */
public class BvscBlockRequestBean {
    private String uid;
    private String token;
    private String project_id;
    /**
     * Text, not an enum, so a value other than the three named in the class comment passes through
     * unchecked.
     */
    private String type;
    /**
     * For type "block" nothing is picked above it, so block and storey may stay null. For "units",
     * both hold the picks made before.
     */
    private String block;
    private String storey;
    private String units;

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
}
