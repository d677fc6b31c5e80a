package com.norsavel.cms.jtc.f_ctscan.bean;

/**
 * One document of a scan item (CMSC0703): name, file url and the start date the user sets (yyyy-MM-
 * dd, "" when unset).
 */
public class DocumentBean {
    private String name;
    private String url;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
