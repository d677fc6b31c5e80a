package com.norsavel.cms.jtc.f_cat.bean;

/**
 * One work-location row of a CAT (block, storey, units); the rows travel as the JSON text
 * "position".
 */
public class WorkLocationBean {
    private String block;
    private String storey;
    private String units;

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
