package com.norsavel.cms.jtc.f_ctscan.bean;

/**
 * One tile of the CT Scan entry screen: icon, name and tile type ("A" block list, "B" consultant
 * declaration).
 */
public class CTSCanGuideBean {
    private int icon;
    private String name;
    private String type;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
