/*
 * Carries one action on a defect item as strings: the case and item ids, remarks, photo names and
 * the persons to send to. One bean shape serves the four calls named in the class comment. So the
 * call chosen, not any field, decides the action.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

import java.util.ArrayList;

/**
 * CMSC1040 (repaired), CMSC1041 (approve), CMSC1042 (reject) and CMSC1043
 * (session) request on defect item check_id of case apply_id.
 */
public class BvscDealDefectChecklistRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String apply_id;
    /**
     * check_id names the item and apply_id its case. The bean does not check that the item belongs
     * to the case.
     */
    private String check_id;
    private String remarks;
    /**
     * Held as given, not copied. Null and an empty list are distinct states, and the bean keeps
     * them as they are.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list;
    /**
     * One string, not a list, so several photo names must be joined into one before setPic.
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

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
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
