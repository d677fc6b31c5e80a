/*
 * Holds one vehicle-tracking picture record. The pictures list adapter reads only pic_path;
 * pic_type and all_path are carried without being read there.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

public class AIVehicleTrackingPicturesBean {

    /**
     * Path relative to NetApi.IMG_SHOW_URL; the adapter prefixes the base URL to it.
     */
    private String pic_path;
    private String pic_type;
    private String all_path;

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getPic_type() {
        return pic_type;
    }

    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }

    public String getAll_path() {
        return all_path;
    }

    public void setAll_path(String all_path) {
        this.all_path = all_path;
    }
}
