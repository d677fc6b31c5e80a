/*
 * Holds the answer that lists a CD type's condition groups: an error code with a message in each
 * language, then a list of groups, each with a name in two languages and its conditions. Every
 * field is set and read as it stands through plain accessors, with no checks; a field never set
 * stays null, or 0 for an int.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

import java.util.List;

/**
 * Answer of CMSC0716: the condition groups of a CD type, answered on the CD application.
 */
public class CTSCanCDConditionResultBean {
    /**
     * Stays 0 when never set, the same value the screens treat as success.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * One entry per condition group, in the order received; null when never set.
     */
    private List<ResultBean> result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public String getErrstr_cn() {
        return errstr_cn;
    }

    public void setErrstr_cn(String errstr_cn) {
        this.errstr_cn = errstr_cn;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group: its name in two languages and the conditions it holds.
     */
    public static class ResultBean {
        private String group_name;
        /**
         * English group name; group_name is the other-language form.
         */
        private String group_name_en;
        /**
         * The conditions of this group in order; null when never set.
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
         * One condition; flatStatus "0" yes, "1" N/A, "2" no, with remarks and an expected date.
         */
        public static class ConditionListBean {
            /**
             * An int, unlike the string ids elsewhere; it stays 0 when never set.
             */
            private int condition_id;
            private String condition_name;
            private String condition_name_en;
            /**
             * A string code, so "0", "1" and "2" are compared as text, not as numbers.
             */
            private String flatStatus;
            private String remarks;
            /**
             * Kept as text exactly as received; nothing here parses it.
             */
            private String date;

            public int getCondition_id() {
                return condition_id;
            }

            public void setCondition_id(int condition_id) {
                this.condition_id = condition_id;
            }

            public String getCondition_name() {
                return condition_name;
            }

            public void setCondition_name(String condition_name) {
                this.condition_name = condition_name;
            }

            public String getCondition_name_en() {
                return condition_name_en;
            }

            public void setCondition_name_en(String condition_name_en) {
                this.condition_name_en = condition_name_en;
            }

            public String getFlatStatus() {
                return flatStatus;
            }

            public void setFlatStatus(String flatStatus) {
                this.flatStatus = flatStatus;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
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
