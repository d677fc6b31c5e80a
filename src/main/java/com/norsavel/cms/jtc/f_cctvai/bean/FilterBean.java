/*
 * Holds one filter for two kinds of list, so a bean may have only one group of fields filled.
 * Alert lists use the type, camera, date and verify label fields, and vehicle lists use the plate,
 * company and date fields. Most id fields have a name field beside it, so the filter screen can
 * show what was picked without another lookup. The explicit serialVersionUID keeps the serialized
 * form readable across builds until it is changed. toString prints every field, with nulls shown
 * as the text null.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.io.Serializable;

/**
 * Filter of the alert lists (type, camera, dates, verify labels) and of the vehicle lists
 * (plate, company, dates). It travels between the list and filter screens as a Serializable extra.
 */
public class FilterBean implements Serializable {

    /**
     * Fixed at 1, so after a field is added, older serialized copies still read back, with the new
     * field left at its default.
     */
    private static final long serialVersionUID = 1L;

    private String project_id;
    private String type_id;
    private String type_name;
    private String camera_ip;
    private String camera_name;
    /** yyyy-MM-dd or "" */
    private String start_date;
    /** yyyy-MM-dd or "" */
    private String end_date;
    /** Comma-joined label ids. */
    private String verify_labels;
    /**
     * Nothing ties this to verify_labels, so a caller that changes the ids sets the names too.
     */
    private String verify_labels_name;
    /** Sum of the chosen labels' weights. */
    private int verify_label_weight;
    private String company_id;
    private String company_name;
    private String company_short_name;
    /**
     * Plate text for the vehicle lists; the bean does not check its form.
     */
    private String car_plate_no;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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

    public String getCamera_ip() {
        return camera_ip;
    }

    public void setCamera_ip(String camera_ip) {
        this.camera_ip = camera_ip;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getVerify_labels() {
        return verify_labels;
    }

    public void setVerify_labels(String verify_labels) {
        this.verify_labels = verify_labels;
    }

    public String getVerify_labels_name() {
        return verify_labels_name;
    }

    public void setVerify_labels_name(String verify_labels_name) {
        this.verify_labels_name = verify_labels_name;
    }

    public int getVerify_label_weight() {
        return verify_label_weight;
    }

    public void setVerify_label_weight(int verify_label_weight) {
        this.verify_label_weight = verify_label_weight;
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

    public String getCompany_short_name() {
        return company_short_name;
    }

    public void setCompany_short_name(String company_short_name) {
        this.company_short_name = company_short_name;
    }

    public String getCar_plate_no() {
        return car_plate_no;
    }

    public void setCar_plate_no(String car_plate_no) {
        this.car_plate_no = car_plate_no;
    }

    @Override
    public String toString() {
        // Joins all fourteen fields in declaration order; verify_label_weight is the only one
        // printed without quotes, since it is an int.
        return "FilterBean{" +
                "project_id='" + project_id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", camera_ip='" + camera_ip + '\'' +
                ", camera_name='" + camera_name + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", verify_labels='" + verify_labels + '\'' +
                ", verify_labels_name='" + verify_labels_name + '\'' +
                ", verify_label_weight=" + verify_label_weight +
                ", company_id='" + company_id + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_short_name='" + company_short_name + '\'' +
                ", car_plate_no='" + car_plate_no + '\'' +
                '}';
    }
}
