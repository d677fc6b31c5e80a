/*
 * One request body serves three services, so each caller sets only the fields its service needs
 * and leaves the rest null. apply_id and check_id pick the event and the item. description and
 * deal_result are plain strings sent as given. user_list is typed with the user entry of the
 * inspection package's responsible-person reply, so persons picked from that reply can be placed
 * here without conversion.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import java.util.List;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

/**
 * Request of CMSC0605, CMSC0614 and CMSC0615: an action on one observation item, with its
 * text, pictures ("|"-joined) and the persons copied.
 */
public class CloseObsListRequestBean {
    private String uid;
    private String token;
    private String apply_id;
    private String check_id;
    /**
     * The list object is stored by reference, so changes the caller makes to it after setUser_list
     * still show in this request.
     */
    private List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list;
    private String description;
    private String company_id;
    /**
     * One string, not a list: for example, pictures a.jpg and b.jpg go in as "a.jpg|b.jpg".
     */
    private String pic;
    private String deal_result;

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

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list) {
        this.user_list = user_list;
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

    public String getDeal_result() {
        return deal_result;
    }

    public void setDeal_result(String deal_result) {
        this.deal_result = deal_result;
    }
}
