/*
 * Holds the fields of one KPI data submission as plain strings, each null until its setter runs:
 * the caller's uid and token, the project, a type group and period, two id/value pairs, monthly
 * and overall KPI figures with their statuses, a remark and a target type. Every getter returns
 * the stored reference and every setter replaces it, with no checks or conversion.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

public class KPISubmitDataRequestBean {

    /**
     * The credentials travel inside the payload itself, so a caller must set both uid and token
     * alongside the data fields; nothing here fills them in.
     */
    private String uid;
    private String token;
    private String project_id;
    private String type_group;
    private String period;
    /**
     * Two parallel id/value slots: each value field pairs with the id field of the same number,
     * and the two pairs are stored independently.
     */
    private String type_1_id;
    private String type_1_value;
    private String type_2_id;
    private String type_2_value;
    /**
     * KPI figures and statuses are kept as text, so any numeric parsing or range checking is left
     * to whoever reads them.
     */
    private String monthly_kpi;
    private String overall_kpi;
    private String overall_status;
    private String monthly_status;
    private String remark;
    private String target_type;

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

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

    public String getType_group() {
        return type_group;
    }

    public void setType_group(String type_group) {
        this.type_group = type_group;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getType_1_id() {
        return type_1_id;
    }

    public void setType_1_id(String type_1_id) {
        this.type_1_id = type_1_id;
    }

    public String getType_1_value() {
        return type_1_value;
    }

    public void setType_1_value(String type_1_value) {
        this.type_1_value = type_1_value;
    }

    public String getType_2_id() {
        return type_2_id;
    }

    public void setType_2_id(String type_2_id) {
        this.type_2_id = type_2_id;
    }

    public String getType_2_value() {
        return type_2_value;
    }

    public void setType_2_value(String type_2_value) {
        this.type_2_value = type_2_value;
    }

    public String getMonthly_kpi() {
        return monthly_kpi;
    }

    public void setMonthly_kpi(String monthly_kpi) {
        this.monthly_kpi = monthly_kpi;
    }

    public String getOverall_kpi() {
        return overall_kpi;
    }

    public void setOverall_kpi(String overall_kpi) {
        this.overall_kpi = overall_kpi;
    }

    public String getOverall_status() {
        return overall_status;
    }

    public void setOverall_status(String overall_status) {
        this.overall_status = overall_status;
    }

    public String getMonthly_status() {
        return monthly_status;
    }

    public void setMonthly_status(String monthly_status) {
        this.monthly_status = monthly_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
