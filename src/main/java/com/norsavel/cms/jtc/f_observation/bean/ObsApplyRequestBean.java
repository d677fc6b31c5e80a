/*
 * Gathers one observation form into a single request body. It records who sends it (uid, token,
 * user_name, company), which event it joins (apply_id), what was seen (title, description, the
 * type and the findings with both names), and where (block, secondary_region, location and the
 * coordinates). It also records who must act (person_in_charge and user_list). Pictures go as one
 * pic string while doc_list carries DocBean entries, and every field stays null until set, with
 * nothing checked here.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import com.norsavel.cms.jtc.interfaces.model.DocBean;
import java.util.List;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

/**
 * Request of CMSC0601: one observation form of an event, sent after its pictures are uploaded.
 */
public class ObsApplyRequestBean {
    private String uid;
    private String token;
    /**
     * apply_id ties the form to an existing event; it is the same key that
     * CreateLargeListResultBean.ResultBean carries for a newly created event.
     */
    private String apply_id;
    private String project_id;
    private String company_id;
    private String user_name;
    private String company_name;
    private String title;
    private String description;
    /**
     * pic is a single String while doc_list is a list, so pictures and documents travel in
     * different shapes.
     */
    private String pic;
    private String block;
    /**
     * block and secondary_region match the location pair of CreateLargeListRequstBean and
     * QueryObsNoFinishedListRequestBean.
     */
    private String secondary_region;
    /**
     * safety_level and fixed_time are plain Strings; no range or format is enforced here.
     */
    private String safety_level;
    private String fixed_time;
    /**
     * user_list and person_in_charge share their element type with the inspection package's
     * responsible-person reply, so a person picked there can go into either list as is. Both lists
     * are stored by reference.
     */
    private List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list;
    private List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> person_in_charge;
    /**
     * DocBean comes from the interfaces.model package.
     */
    private List<DocBean> doc_list;
    /**
     * type_id, type_name and type_name_en copy one ObsTypeResultBean.ResultBean field for field,
     * so the form sends both language names rather than only the id.
     */
    private String type_id;
    private String type_name;
    private String type_name_en;
    /**
     * findings_id and its two names follow the same id, name and English-name pattern as the type
     * fields above.
     */
    private String findings_id;
    private String findings_name;
    private String findings_name_en;
    /**
     * obs_type has the same field name as in CreateLargeListRequstBean and the list requests.
     */
    private String obs_type;
    /**
     * latitude and longitude are Strings, so any number format or precision the caller writes is
     * sent unchanged. They sit beside location, which is also text.
     */
    private String latitude;
    private String longitude;
    private String location;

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

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getSecondary_region() {
        return secondary_region;
    }

    public void setSecondary_region(String secondary_region) {
        this.secondary_region = secondary_region;
    }

    public String getSafety_level() {
        return safety_level;
    }

    public void setSafety_level(String safety_level) {
        this.safety_level = safety_level;
    }

    public String getFixed_time() {
        return fixed_time;
    }

    public void setFixed_time(String fixed_time) {
        this.fixed_time = fixed_time;
    }

    public List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list) {
        this.user_list = user_list;
    }

    public List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getPerson_in_charge() {
        return person_in_charge;
    }

    public void setPerson_in_charge(List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> person_in_charge) {
        this.person_in_charge = person_in_charge;
    }

    public List<DocBean> getDoc_list() {
        return doc_list;
    }

    public void setDoc_list(List<DocBean> doc_list) {
        this.doc_list = doc_list;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name_en() {
        return type_name_en;
    }

    public void setType_name_en(String type_name_en) {
        this.type_name_en = type_name_en;
    }

    public String getFindings_id() {
        return findings_id;
    }

    public void setFindings_id(String findings_id) {
        this.findings_id = findings_id;
    }

    public String getFindings_name() {
        return findings_name;
    }

    public void setFindings_name(String findings_name) {
        this.findings_name = findings_name;
    }

    public String getFindings_name_en() {
        return findings_name_en;
    }

    public void setFindings_name_en(String findings_name_en) {
        this.findings_name_en = findings_name_en;
    }

    public String getObs_type() {
        return obs_type;
    }

    public void setObs_type(String obs_type) {
        this.obs_type = obs_type;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
