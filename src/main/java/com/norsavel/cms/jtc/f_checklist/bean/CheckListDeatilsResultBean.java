/*
 * Models the reply that carries one checklist in full: an error envelope around a single result
 * with project, company and type names, apply time, supplier, installer, percent, remark, status
 * and power. The result also holds the answered form as groups of items and the approval history
 * as a list of steps. Its item class mirrors the apply form's item field for field and implements
 * MultiItemEntity, so a multi-type adapter can lay out the answers by an int view type. Every
 * field starts null or 0, and nothing here fills in defaults.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * CMSC0403 answer: one checklist with its answers and approval steps. power 1 with status "0"
 * lets the user approve or reject it.
 */
public class CheckListDeatilsResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * A single object, not a list; null until set, so a detail screen must check it before reading
     * any field.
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

    /**
     * The checklist.
     */
    public static class ResultBean {
        /**
         * Names arrive as single strings except the type, which has an English twin in
         * type_name_en; the caller picks which one to show.
         */
        private String project_name;
        private String company_name;
        private String type_name;
        private String type_name_en;
        /**
         * Kept as the reply's text; no parsing or time zone handling happens here.
         */
        private String apply_time;
        private String supplier;
        private String installer;
        /**
         * Kept as text, not a number; turning it into a figure for display or math needs a parse
         * that can fail on empty or non-numeric input.
         */
        private String percent;
        private String remark;
        /**
         * A string, so a test for the approvable state compares it with "0" by equals, not as a
         * number.
         */
        private String status;
        /**
         * An int, unlike status; read together with status to decide whether approval actions
         * apply, and 0 when never set.
         */
        private int power;
        /**
         * The answered form in the same group and item shape as the form reply, though there the
         * group list is named result.
         */
        private List<ConditionListBean> condition_list;
        /**
         * The approval history in order of the reply; null when never set, so a history view must
         * guard for it.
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

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public String getInstaller() {
            return installer;
        }

        public void setInstaller(String installer) {
            this.installer = installer;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public List<ConditionListBean> getCondition_list() {
            return condition_list;
        }

        public void setCondition_list(List<ConditionListBean> condition_list) {
            this.condition_list = condition_list;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One group of answered items.
         */
        public static class ConditionListBean {
            /**
             * Group title as one string, with no English twin here.
             */
            private String group_name;
            private List<FormListBean> form_list;

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public List<FormListBean> getForm_list() {
                return form_list;
            }

            public void setForm_list(List<FormListBean> form_list) {
                this.form_list = form_list;
            }

            /**
             * One answered item (item_type as in the apply form).
             */
            public static class FormListBean implements MultiItemEntity {
                private String item_id;
                /**
                 * Uses the same codes as the form reply's item, so a change to the set of codes
                 * touches both classes.
                 */
                private String item_type;
                private String item_title;
                private String item_title_en;
                /**
                 * Raw text, as in the form reply; nothing here parses it.
                 */
                private String item_data;
                /**
                 * The submitted answer as text, whatever the item kind.
                 */
                private String item_value;
                /**
                 * A string flag, not a boolean, so checks compare text.
                 */
                private String is_required;
                private String remarks;
                /**
                 * Separate from item_type and not derived from it here; it stays 0 until set, and
                 * getItemType below hands it to the multi-item adapter.
                 */
                private int itemType;

                public String getItem_id() {
                    return item_id;
                }

                public void setItem_id(String item_id) {
                    this.item_id = item_id;
                }

                public String getItem_type() {
                    return item_type;
                }

                public void setItem_type(String item_type) {
                    this.item_type = item_type;
                }

                public String getItem_title() {
                    return item_title;
                }

                public void setItem_title(String item_title) {
                    this.item_title = item_title;
                }

                public String getItem_title_en() {
                    return item_title_en;
                }

                public void setItem_title_en(String item_title_en) {
                    this.item_title_en = item_title_en;
                }

                public String getItem_data() {
                    return item_data;
                }

                public void setItem_data(String item_data) {
                    this.item_data = item_data;
                }

                public String getItem_value() {
                    return item_value;
                }

                public void setItem_value(String item_value) {
                    this.item_value = item_value;
                }

                public String getIs_required() {
                    return is_required;
                }

                public void setIs_required(String is_required) {
                    this.is_required = is_required;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                /**
                 * Called by a multi-item adapter for each row to pick that row's layout.
                 */
                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }
            }
        }

        /**
         * One approval step: step "1" applied, "2" handled (deal_type "1" approved, "2" rejected with remark).
         */
        public static class ListBean {
            private String step;
            /**
             * Display name of whoever handled the step, stored as given.
             */
            private String deal_user_name;
            /**
             * Kept as the reply's text; no parsing here.
             */
            private String deal_time;
            /**
             * Read together with step: the class comment gives its codes only for step "2", so on
             * other steps its value carries no meaning defined here.
             */
            private String deal_type;
            /**
             * Nothing here requires it to be set, so it can be null on any step, including a
             * rejection.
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
