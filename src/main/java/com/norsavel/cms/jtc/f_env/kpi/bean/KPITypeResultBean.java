/*
 * Holds a reply of an error number, two error strings and a list of KPI type entries. Each entry
 * has group, name, unit and target fields, two running totals and a nested list of lower types.
 * The three levels, the reply, ResultBean and TypeLowersBean, are plain holders linked by lists,
 * and nothing is computed here. All numbers are strings, so targets and totals must be parsed by
 * the reader before any arithmetic.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

import java.util.List;

/**
 * Reply of CMSC1108: the KPI types with their two sub-types and target.
 */
public class KPITypeResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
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
     * target_type 1 is a percentage; type_1_total and type_2_total are the totals entered so far.
     */
    public static class ResultBean {
        private String type_group;
        private String type_name;
        private String unit;
        /**
         * target, target_type and target_value are three separate strings, and nothing here keeps
         * them consistent with each other.
         */
        private String target;
        /**
         * target_type is compared as text, so the percentage case is "1".equals(getTarget_type()),
         * and a null value simply fails the test.
         */
        private String target_type;
        private String target_value;
        /**
         * The totals are text. A caller adding an entry of 5 to a total of "12" must parse first
         * to get 17, because string concatenation would give "125".
         */
        private String type_1_total;
        private String type_2_total;
        /**
         * type_lowers can be null or empty. Each TypeLowersBean pairs an id with a display name,
         * so a picker can show names and send the matching type_id.
         */
        private List<TypeLowersBean> type_lowers;

        public String getType_group() {
            return type_group;
        }

        public void setType_group(String type_group) {
            this.type_group = type_group;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTarget_type() {
            return target_type;
        }

        public void setTarget_type(String target_type) {
            this.target_type = target_type;
        }

        public String getTarget_value() {
            return target_value;
        }

        public void setTarget_value(String target_value) {
            this.target_value = target_value;
        }

        public String getType_1_total() {
            return type_1_total;
        }

        public void setType_1_total(String type_1_total) {
            this.type_1_total = type_1_total;
        }

        public String getType_2_total() {
            return type_2_total;
        }

        public void setType_2_total(String type_2_total) {
            this.type_2_total = type_2_total;
        }

        public List<TypeLowersBean> getType_lowers() {
            return type_lowers;
        }

        public void setType_lowers(List<TypeLowersBean> type_lowers) {
            this.type_lowers = type_lowers;
        }

        /**
         * A leaf holder with no further nesting, holding only an id and its display name.
         */
        public static class TypeLowersBean {
            private String type_id;
            private String type_lower_name;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_lower_name() {
                return type_lower_name;
            }

            public void setType_lower_name(String type_lower_name) {
                this.type_lower_name = type_lower_name;
            }
        }
    }
}
