/*
 * Holds five date values as plain strings, each with its own getter and setter; nothing here
 * parses, orders or validates them, so any format reaches callers unchanged.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

public class CTSCanDetailsDate {
    /**
     * All five fields are null until their setter runs, so a getter returns null for any date that
     * was never set.
     */
    private String date_1st;
    private String date_2nd;
    private String date_3rd;
    private String date_4th;
    private String date_5th;

    public String getDate_1st() {
        return date_1st;
    }

    public void setDate_1st(String date_1st) {
        this.date_1st = date_1st;
    }

    public String getDate_2nd() {
        return date_2nd;
    }

    public void setDate_2nd(String date_2nd) {
        this.date_2nd = date_2nd;
    }

    public String getDate_3rd() {
        return date_3rd;
    }

    public void setDate_3rd(String date_3rd) {
        this.date_3rd = date_3rd;
    }

    public String getDate_4th() {
        return date_4th;
    }

    public void setDate_4th(String date_4th) {
        this.date_4th = date_4th;
    }

    public String getDate_5th() {
        return date_5th;
    }

    public void setDate_5th(String date_5th) {
        this.date_5th = date_5th;
    }
}
