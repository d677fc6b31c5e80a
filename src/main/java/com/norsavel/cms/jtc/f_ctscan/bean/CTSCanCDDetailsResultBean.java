/*
 * Holds the answer for one CD: an error code with a message in each language, then the CD's
 * project, company, type, block and request fields, its answered conditions grouped by name, and
 * its approval steps. Each field is set and read as it stands through plain accessors with no
 * checks; a field never set stays null, or 0 for an int. The conditions come as groups that each
 * hold a list of conditions, the same two-level shape as the condition-type answer, but with fewer
 * fields per level.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

import java.util.List;

/**
 * Answer of CMSC0713: one CD with its answered conditions and its approval steps; power 1 lets the
 * user agree or reject.
 */
public class CTSCanCDDetailsResultBean {
    /**
     * Stays 0 when never set, the same value the screens treat as success.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * A single object, not a list; null when never set.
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
        /**
         * Names and text for display, all kept as strings exactly as received.
         */
        private String project_name;
        private String company_name;
        private String type_name;
        /**
         * English type name; type_name is the other-language form.
         */
        private String type_name_en;
        private String block_info;
        /**
         * Kept as a string, so any count in it is text and is never summed or compared as a number
         * here.
         */
        private String inspection_times;
        private String remark;
        /**
         * Request time as text; nothing here parses or converts it.
         */
        private String apply_time;
        /**
         * An int, so it stays 0 when never set, which is not the value 1 that grants the actions.
         */
        private int power;
        /**
         * Groups of answered conditions; the X in the type name keeps it apart from the inner
         * ConditionListBean.
         */
        private List<ConditionListBeanX> condition_list;
        /**
         * Approval steps in the order received; null when never set.
         */
        private List<ListBean> list;

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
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

        public String getBlock_info() {
            return block_info;
        }

        public void setBlock_info(String block_info) {
            this.block_info = block_info;
        }

        public String getInspection_times() {
            return inspection_times;
        }

        public void setInspection_times(String inspection_times) {
            this.inspection_times = inspection_times;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public List<ConditionListBeanX> getCondition_list() {
            return condition_list;
        }

        public void setCondition_list(List<ConditionListBeanX> condition_list) {
            this.condition_list = condition_list;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One group of answered conditions.
         */
        public static class ConditionListBeanX {
            /**
             * Only one group name here, with no English form as in the condition-type answer.
             */
            private String group_name;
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

            public List<ConditionListBean> getCondition_list() {
                return condition_list;
            }

            public void setCondition_list(List<ConditionListBean> condition_list) {
                this.condition_list = condition_list;
            }

            /**
             * One answered condition: name in two languages, its status code, remarks and date;
             * unlike the condition-type answer it has no condition id.
             */
            public static class ConditionListBean {
                private String condition_name;
                private String condition_name_en;
                /**
                 * A string code, compared as text; its values match flatStatus in the
                 * condition-type answer.
                 */
                private String flatStatus;
                private String remarks;
                /**
                 * Kept as text exactly as received.
                 */
                private String date;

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

        /**
         * One approval step: step "1" applied, "2" dealt (deal_type "1" agreed, "2" rejected with
         * remark).
         */
        public static class ListBean {
            /**
             * A string code, so "1" and "2" are compared as text; the order of steps is the order
             * of the list, not of this value.
             */
            private String step;
            private String deal_user_name;
            /**
             * Time of the step as text; nothing here parses it.
             */
            private String deal_time;
            /**
             * A string code, compared as text; it is read together with step.
             */
            private String deal_type;
            /**
             * The remark left on the step, as received.
             */
            private String remark;

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public String getDeal_user_name() {
                return deal_user_name;
            }

            public void setDeal_user_name(String deal_user_name) {
                this.deal_user_name = deal_user_name;
            }

            public String getDeal_time() {
                return deal_time;
            }

            public void setDeal_time(String deal_time) {
                this.deal_time = deal_time;
            }

            public String getDeal_type() {
                return deal_type;
            }

            public void setDeal_type(String deal_type) {
                this.deal_type = deal_type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
