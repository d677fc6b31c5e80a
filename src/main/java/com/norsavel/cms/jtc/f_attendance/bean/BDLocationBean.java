/*
 * Holds one position as three strings, two coordinates and an address. They are kept as text with
 * no conversion or check, and each setter replaces one value.
 */
package com.norsavel.cms.jtc.f_attendance.bean;

/**
 * The last position the location service gave the attendance screen.
 */
public class BDLocationBean {

    private String latitude;
    private String lontitude;
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLontitude() {
        return lontitude;
    }

    public void setLontitude(String lontitude) {
        this.lontitude = lontitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
