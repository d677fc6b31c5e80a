/*
 * Holds one form item of a check, to add or to edit: author, project and check, the focus area and
 * safety category ids, the observation text, the content and the photos. One bean serves both
 * calls, and only item_id tells them apart.
 */
package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Request of CMSC1202 (add) and CMSC1207 (edit, with item_id) for a form item.
 */
public class STOFormApplyRequestBean {
    private String uid;
    private String token;
    private String user_name;
    private String project_id;
    private String chkl_id;
    /**
     * Left null for an add; for an edit it names the item to change.
     */
    private String item_id;
    /**
     * focus_area_id and category_id are the two groupings that
     * QueryStoRecordListFromTypeRequestBean counts by, type 1 and type 2.
     */
    private String focus_area_id;
    private String category_id;
    private String negative_observation;
    private String content;
    /**
     * One String, not a list, so several photos travel packed into one text value; this bean does
     * not define that packing.
     */
    private String photos;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getChkl_id() {
        return chkl_id;
    }

    public void setChkl_id(String chkl_id) {
        this.chkl_id = chkl_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getFocus_area_id() {
        return focus_area_id;
    }

    public void setFocus_area_id(String focus_area_id) {
        this.focus_area_id = focus_area_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getNegative_observation() {
        return negative_observation;
    }

    public void setNegative_observation(String negative_observation) {
        this.negative_observation = negative_observation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
