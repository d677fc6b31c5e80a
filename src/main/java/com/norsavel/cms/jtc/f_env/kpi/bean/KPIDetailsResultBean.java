/*
 * Holds a reply of an error number, two error strings and one nested ResultBean with fourteen
 * string fields describing a single KPI record. The record pairs two named values, type_1 and
 * type_2, and adds monthly and overall figures, a target, a unit, a status and a remark. Every
 * value is text, so any arithmetic or comparison on the figures must parse them first. The nested
 * object is null until setResult is called.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

/**
 * Reply of CMSC1106.
 */
public class KPIDetailsResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is a single record, not a list, so check it for null before reading it.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String user_name;
        private String type;
        private String period;
        private String create_time;
        /**
         * Each name field labels the value field that follows it: type_1_name goes with
         * type_1_value, and type_2_name with type_2_value. Keep them paired when displaying or
         * editing.
         */
        private String type_1_name;
        private String type_1_value;
        private String type_2_name;
        private String type_2_value;
        /**
         * monthly_kpi and overall_kpi are strings, so comparing one with target means parsing
         * both, for example Double.parseDouble("85.5") against Double.parseDouble("90"). Expect a
         * NumberFormatException on empty or non-numeric text.
         */
        private String monthly_kpi;
        private String overall_kpi;
        private String target;
        private String unit;
        /**
         * monthly_status is text, and nothing here checks which codes it holds.
         */
        private String monthly_status;
        /**
         * remark stays null when it was never set.
         */
        private String remark;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getType_1_name() {
            return type_1_name;
        }

        public void setType_1_name(String type_1_name) {
            this.type_1_name = type_1_name;
        }

        public String getType_1_value() {
            return type_1_value;
        }

        public void setType_1_value(String type_1_value) {
            this.type_1_value = type_1_value;
        }

        public String getType_2_name() {
            return type_2_name;
        }

        public void setType_2_name(String type_2_name) {
            this.type_2_name = type_2_name;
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

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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
}
