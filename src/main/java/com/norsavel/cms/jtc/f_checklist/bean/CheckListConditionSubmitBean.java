/*
 * Shapes answered conditions for sending: the outer class has no fields of its own and only scopes
 * the nested ResultBean. Each group names itself in two languages and lists its conditions. Each
 * condition holds an id, remarks, a status and a date, all as strings, so the sender must format
 * any number or date before setting it.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

import java.util.List;

/**
 * The groups of answered conditions that the CT scan CD apply sends (as a JSON string).
 */
public class CheckListConditionSubmitBean {

    /**
     * One group.
     */
    public static class ResultBean {
        /**
         * Local group name; group_name_en holds the English one, and both are sent.
         */
        private String group_name;
        private String group_name_en;
        /**
         * Null unless set; the class creates no empty list for it.
         */
        private List<ConditionListBean> condition_list;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_name_en() {
            return group_name_en;
        }

        public void setGroup_name_en(String group_name_en) {
            this.group_name_en = group_name_en;
        }

        public List<ConditionListBean> getCondition_list() {
            return condition_list;
        }

        public void setCondition_list(List<ConditionListBean> condition_list) {
            this.condition_list = condition_list;
        }

        /**
         * One answered condition.
         */
        public static class ConditionListBean {
            private String condition_id;
            private String remarks;
            /**
             * Camel case, unlike the other fields, and the accessors follow it; renaming the field
             * changes the key a name-based JSON mapping writes.
             */
            private String flatStatus;
            /**
             * A plain string; this class applies no date format, so the sender decides the text.
             */
            private String date;

            public String getCondition_id() {
                return condition_id;
            }

            public void setCondition_id(String condition_id) {
                this.condition_id = condition_id;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getFlatStatus() {
                return flatStatus;
            }

            public void setFlatStatus(String flatStatus) {
                this.flatStatus = flatStatus;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
