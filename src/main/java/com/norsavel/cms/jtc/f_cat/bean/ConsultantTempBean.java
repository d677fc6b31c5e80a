/*
 * Holds the same four text answers as ConsultantReplyBean together with two ids, checklist_id and
 * condition_id. Both ids are kept as strings rather than numbers. Every field stays null until its
 * setter is called, and the class does no checking or conversion of its own.
 */
package com.norsavel.cms.jtc.f_cat.bean;

public class ConsultantTempBean {
    private String checklist_id;
    private String condition_id;
    private String affected_unit;
    private String root_cause;
    private String corrective_action;
    private String preventive_measures;

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    public String getCondition_id() {
        return condition_id;
    }

    public void setCondition_id(String condition_id) {
        this.condition_id = condition_id;
    }

    public String getAffected_unit() {
        return affected_unit;
    }

    public void setAffected_unit(String affected_unit) {
        this.affected_unit = affected_unit;
    }

    public String getRoot_cause() {
        return root_cause;
    }

    public void setRoot_cause(String root_cause) {
        this.root_cause = root_cause;
    }

    public String getCorrective_action() {
        return corrective_action;
    }

    public void setCorrective_action(String corrective_action) {
        this.corrective_action = corrective_action;
    }

    public String getPreventive_measures() {
        return preventive_measures;
    }

    public void setPreventive_measures(String preventive_measures) {
        this.preventive_measures = preventive_measures;
    }

    /**
     * Lists the two ids first and then the four answers, each in single quotes. Unset fields print
     * as 'null', for example checklist_id='null'.
     */
    @Override
    public String toString() {
        return "ConsultantTempBean{" +
                "checklist_id='" + checklist_id + '\'' +
                ", condition_id='" + condition_id + '\'' +
                ", affected_unit='" + affected_unit + '\'' +
                ", root_cause='" + root_cause + '\'' +
                ", corrective_action='" + corrective_action + '\'' +
                ", preventive_measures='" + preventive_measures + '\'' +
                '}';
    }
}
