/*
 * Plain Serializable holder of one project's identity and company. It has the same seven fields as
 * ProjectListDataBean.ResultBean, without the picture, selection and function list, so a chosen
 * row can be copied into it field by field before it is stored.
 */
package com.norsavel.cms.jtc.home.bean;

import java.io.Serializable;

/**
 * The project chosen in the home drawer, kept in the preferences under "project_info"
 * (Utils.objectToString). bes_project_id is the project's id on the BES (AI video) services.
 */
public class ProjectInfoBean implements Serializable {
    /**
     * Fixed at 1 so a copy serialized by an earlier build still deserializes after compatible
     * field changes. Changing a field's type without changing this value makes reading an old
     * stored copy fail.
     */
    private static final long serialVersionUID = 1L;

    private String project_id;
    private String project_name;
    private String company_id;
    private String company_name;
    private String type_id;
    private String comp_type;
    /**
     * Held apart from project_id; the two ids are separate fields and are not interchangeable.
     */
    private String bes_project_id;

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

    public String getComp_type() {
        return comp_type;
    }

    public void setComp_type(String comp_type) {
        this.comp_type = comp_type;
    }

    public String getBes_project_id() {
        return bes_project_id;
    }

    public void setBes_project_id(String bes_project_id) {
        this.bes_project_id = bes_project_id;
    }
}
