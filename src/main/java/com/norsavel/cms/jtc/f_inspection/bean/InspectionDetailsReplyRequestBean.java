/*
 * Carries a reply to one inspection, identified by check_id, together with the replier's company,
 * position, decision, description, pictures and a list of users. Every scalar is a String, so the
 * decision is sent as text and the coordinates keep whatever format the caller writes. The user
 * list uses the responsible-person picker's user type, so picked users can be set without
 * conversion.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0504 request: a reply to an inspection; deal_result "0" agrees, "1" rejects.
 */
public class InspectionDetailsReplyRequestBean {
    private String uid;
    private String token;
    private String company_id;
    private String check_id;
    private String longitude;
    private String latitude;
    private String remark;
    /**
     * deal_result is a String, so if setDeal_result is never called it stays null, which matches
     * neither decision code.
     */
    private String deal_result;
    private String description;
    private String pic;
    /**
     * setUser_list keeps the given list reference, so the picker's list and this request share the
     * same entries, is_flag included.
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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeal_result() {
        return deal_result;
    }

    public void setDeal_result(String deal_result) {
        this.deal_result = deal_result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
