/*
 * Gathers every parameter a checklist-related call may send into one flat object: the session
 * pair, project, company and type ids and names, paging, the answered form, approval fields,
 * inspection data, location and a picture. Each call fills only the fields it uses, and the rest
 * stay null. Every field but form_data is a string, even ids, page numbers and coordinates, so
 * callers turn numbers into text before setting them.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

import java.util.List;

/**
 * Request of the checklist commands: types (CMSC0405/0407), list (CMSC0402), form (CMSC0406),
 * apply (CMSC0401), details (CMSC0403) and approval (CMSC0404); CAT and CT scan send it too.
 */
public class CheckListRequestBean {
    /**
     * uid and token together identify the session; the class does not fill them itself, so each
     * request must set both.
     */
    private String uid;
    private String token;
    private String project_id;
    private String project_name;
    private String company_id;
    private String company_name;
    /**
     * A string here, while CheckListTypeListResultBean holds type_id as an int, so the int must be
     * turned into text when copied over.
     */
    private String type_id;
    private String type_name;
    private String type_name_en;
    /**
     * Also a string, while the grouped type reply's form_id is an int.
     */
    private String form_id;
    private String check_id;
    private String status;
    /**
     * Page number and size as text; the class checks no range, so zero or negative values go out
     * as given.
     */
    private String page;
    private String pagesize;
    private String supplier;
    private String installer;
    private String percent;
    private String remark;
    /**
     * A typed list of answers, unlike condition_list below, which is already serialised text.
     */
    private List<QAChecklistBConditonBean> form_data;
    /**
     * Carries the approval decision as text; its codes are not defined in this class.
     */
    private String deal_result;
    /**
     * Free text; no structure is enforced here.
     */
    private String block_info;
    /**
     * Spelled inpsection_times, and the accessors follow that spelling; renaming the field alone
     * changes the key a name-based serialiser writes.
     */
    private String inpsection_times;
    /**
     * Holds already serialised JSON text, such as groups of CheckListConditionSubmitBean, so the
     * caller must build that string before setting it.
     */
    private String condition_list;
    /**
     * Coordinates as strings; no format or range is enforced here.
     */
    private String latitude;
    private String longitude;
    /**
     * A string, so the picture goes out as whatever text the caller puts here.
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

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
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

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<QAChecklistBConditonBean> getForm_data() {
        return form_data;
    }

    public void setForm_data(List<QAChecklistBConditonBean> form_data) {
        this.form_data = form_data;
    }

    public String getDeal_result() {
        return deal_result;
    }

    public void setDeal_result(String deal_result) {
        this.deal_result = deal_result;
    }

    public String getBlock_info() {
        return block_info;
    }

    public void setBlock_info(String block_info) {
        this.block_info = block_info;
    }

    public String getInpsection_times() {
        return inpsection_times;
    }

    public void setInpsection_times(String inpsection_times) {
        this.inpsection_times = inpsection_times;
    }

    public String getCondition_list() {
        return condition_list;
    }

    public void setCondition_list(String condition_list) {
        this.condition_list = condition_list;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
