/*
 * Records one checklist linked to a CAT form draft, with the same seven String fields as
 * CATAddChecklistResultBean.ResultBean but without status and flag. Because every field is a
 * String, Java serialization of an instance never fails on a field. No serialVersionUID is
 * declared, so the computed one follows the class shape, and adding or removing a field stops
 * older serialized copies from being read back.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.io.Serializable;

/**
 * A checklist linked to a CAT form; kept in the form draft.
 */
public class CATAddChecklistSelectedBean implements Serializable {
    private String check_id;
    private String type_id;
    private String type_name;
    private String type_name_en;
    private String company_id;
    private String company_name;
    /**
     * Kept as the raw text; no date parsing or format check happens here.
     */
    private String apply_time;

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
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

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }
}
