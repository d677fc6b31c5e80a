/*
 * Carries four text answers for one consultant reply: affected unit, root cause, corrective action
 * and preventive measures. Each is a plain string with a getter and setter and stays null until it
 * is set.
 */
package com.norsavel.cms.jtc.f_cat.bean;

public class ConsultantReplyBean {

    private String affected_unit;
    private String root_cause;
    private String corrective_action;
    private String preventive_measures;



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
     * Prints every field in single quotes, and unset ones as 'null'. For example, with only
     * root_cause set to x the text is ConsultantReplyBean{affected_unit='null', root_cause='x',
     * corrective_action='null', preventive_measures='null'}.
     */
    @Override
    public String toString() {
        return "ConsultantReplyBean{" +
                "affected_unit='" + affected_unit + '\'' +
                ", root_cause='" + root_cause + '\'' +
                ", corrective_action='" + corrective_action + '\'' +
                ", preventive_measures='" + preventive_measures + '\'' +
                '}';
    }
}
