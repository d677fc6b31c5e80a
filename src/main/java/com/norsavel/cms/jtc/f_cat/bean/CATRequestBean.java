/*
 * Gathers every field that any CAT command may send into one flat holder. It covers the login
 * pair, the company, project, CAT and checklist ids, paging, the CAT's own fields, its checklist
 * and persons, and the action fields with a picture and a place. Every field is a String or a List
 * and starts null, so a command fills only what it needs and leaves the rest null. Getters and
 * setters pass references through without copying.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.util.List;

/**
 * Request of the CAT commands (CMSC0302-0307): login, ids, paging and the fields of a CAT and of
 * its actions.
 */
public class CATRequestBean {
    /**
     * uid and token form the login pair; the bean does not check that they are set.
     */
    private String uid;
    private String token;
    private String company_id;
    private String company_name;
    private String project_id;
    private String user_name;
    private String check_id;
    private String checklist_id;
    private String status;
    /**
     * Page number and page size are text, so a caller turns its numbers into strings before
     * setting them, e.g. String.valueOf(1) and String.valueOf(20).
     */
    private String page;
    private String pagesize;
    private String title;
    private String description;
    /**
     * Holds the WorkLocationBean rows already turned into JSON text, not the rows themselves, so
     * the text is built before setPosition is called.
     */
    private String position;
    private String deadline;
    private String audit_date;
    /**
     * Elements are CATApplyFormChecklistData objects; the list is kept by reference, so changing
     * it after setChecklist changes what the bean holds.
     */
    private List<CATApplyFormChecklistData> checklist;
    /**
     * Reuses the person type from the CMSC0105 answer, so persons picked from that answer can be
     * put here without converting them.
     */
    private List<CATPersonBean.ResultBean.UserListBean> user_list;
    /**
     * Text like the list rows' deal_type, so codes are set and compared as strings.
     */
    private String deal_type;
    private String consultant_input;
    private String pic;
    /**
     * Coordinates are held as text, so no rounding or number format is imposed here; the caller
     * picks the string form.
     */
    private String latitude;
    private String longitude;
    private String location;
    private String address;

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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getAudit_date() {
        return audit_date;
    }

    public void setAudit_date(String audit_date) {
        this.audit_date = audit_date;
    }

    public List<CATApplyFormChecklistData> getChecklist() {
        return checklist;
    }

    public void setChecklist(List<CATApplyFormChecklistData> checklist) {
        this.checklist = checklist;
    }

    public List<CATPersonBean.ResultBean.UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<CATPersonBean.ResultBean.UserListBean> user_list) {
        this.user_list = user_list;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getConsultant_input() {
        return consultant_input;
    }

    public void setConsultant_input(String consultant_input) {
        this.consultant_input = consultant_input;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
