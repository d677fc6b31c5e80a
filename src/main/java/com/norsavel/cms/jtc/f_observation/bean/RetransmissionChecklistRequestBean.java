/*
 * Holds one reply request as plain fields that the caller fills through the setters before the
 * bean is sent. Each getter and setter only reads or writes its own field, with no check, trimming
 * or conversion. The field names keep their snake_case form, so a JSON mapper that works from
 * field names emits keys such as project_id and user_list unchanged.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import java.util.List;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

/**
 * Request of CMSC0604: a reply on one observation item, with its text, place, pictures
 * ("|"-joined) and the persons copied.
 */
public class RetransmissionChecklistRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String check_id;
    private String apply_id;
    /**
     * Longitude and latitude are kept as text, so no number format or coordinate range is checked
     * here; whatever string the caller sets is sent.
     */
    private String longitude;
    private String latitude;
    private String description;
    private String company_id;
    /**
     * One string holds all the pictures, so the caller does the joining, and the order inside the
     * string is the order sent.
     */
    private String pic;
    /**
     * The element type is the person row of the inspection responsible-person answer, so rows
     * picked from that answer can be put here without conversion.
     */
    private List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list;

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

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list) {
        this.user_list = user_list;
    }
}
