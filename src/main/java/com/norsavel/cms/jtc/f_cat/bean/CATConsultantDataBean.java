/*
 * Holds one named group of consultant entries: name_group labels the group and item_list carries
 * its ConsultantBean entries. Each entry holds a child name and four free-text answers: affected
 * unit, root cause, corrective action and preventive measures. Every value is a plain string or
 * list that stays null until its setter is called. getItem_list returns the stored list itself, so
 * changes made through it change the bean.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.util.List;

public class CATConsultantDataBean {
    private String name_group;

    public String getName_group() {
        return name_group;
    }

    public void setName_group(String name_group) {
        this.name_group = name_group;
    }

    private List<ConsultantBean> item_list;

    public List<ConsultantBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<ConsultantBean> item_list) {
        this.item_list = item_list;
    }

    /**
     * One entry of a group; it has the same four answer fields as ConsultantReplyBean plus
     * name_child, all null until set.
     */
    public static class ConsultantBean{
        private String name_child;
        private String affected_unit;
        private String root_cause;
        private String corrective_action;
        private String preventive_measures;

        public String getName_child() {
            return name_child;
        }

        public void setName_child(String name_child) {
            this.name_child = name_child;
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
    }



}
