/*
 * Carries one new defect item as strings. It holds the case and flat, the component in three
 * parts, the defect description and the location each as an id with its text, remarks, the photo
 * names and the persons to send to. The persons are user-list rows of the inspection module's
 * responsible-person answer, used here unchanged. The bean stores values only and does not check
 * that an id matches its text.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

import java.util.ArrayList;

/**
 * CMSC1038 request: a defect item of case apply_id on unit_id; pic holds the
 * uploaded photo names joined by "|", user_list the persons sent to.
 */
public class BvscCreateDefectEventRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String apply_id;
    private String unit_id;
    /**
     * The group, the id and the display text are all sent, so the caller sets them from the same
     * picked row.
     */
    private String component_group;
    private String component_id;
    private String component;
    /**
     * This id and defect_desc below form a pair, so both are set from the same choice.
     */
    private String defect_desc_id;
    private String defect_desc;
    /**
     * location_id and location follow the same pairing of id and text as the component and defect
     * fields.
     */
    private String location_id;
    private String location;
    private String remarks;
    /**
     * Typed as ArrayList, not List, so the setter needs that class. The list is held as given, not
     * copied, so later changes to it show in the bean.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list;
    /**
     * One string joined by "|", for example "a.jpg|b.jpg" for two photos. A null or empty value is
     * not handled here.
     */
    private String pic;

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

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getComponent_group() {
        return component_group;
    }

    public void setComponent_group(String component_group) {
        this.component_group = component_group;
    }

    public String getComponent_id() {
        return component_id;
    }

    public void setComponent_id(String component_id) {
        this.component_id = component_id;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getDefect_desc_id() {
        return defect_desc_id;
    }

    public void setDefect_desc_id(String defect_desc_id) {
        this.defect_desc_id = defect_desc_id;
    }

    public String getDefect_desc() {
        return defect_desc;
    }

    public void setDefect_desc(String defect_desc) {
        this.defect_desc = defect_desc;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list) {
        this.user_list = user_list;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
