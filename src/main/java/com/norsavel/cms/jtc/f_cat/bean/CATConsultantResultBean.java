/*
 * Holds, for each checklist of a CAT, its condition groups with the consultant's four reply texts
 * per condition. The outer answer class is not Serializable, but ResultBean and its nested
 * ItemListBean and FormListBean are, so one ResultBean can be serialized without the error trio.
 * All three nested classes are static, so serializing them carries no hidden reference to an outer
 * instance. Their lists serialize only if the runtime List class does, as java.util.ArrayList
 * does. No serialVersionUID is declared anywhere, so changing any field changes the computed
 * stream identity.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of CMSC0308: per checklist, the groups of conditions with the consultant's replies.
 */
public class CATConsultantResultBean {
    /**
     * An int that reads 0 when never set, so a missing value and a zero value look the same.
     */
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
     * One checklist; passed between the CAT details and the consultant screen.
     */
    public static class ResultBean implements Serializable {
        private String checklist_name;
        /**
         * Serialized along with its ResultBean, so every class below it must stay Serializable.
         */
        private List<ItemListBean> item_list;

        public String getChecklist_name() {
            return checklist_name;
        }

        public void setChecklist_name(String checklist_name) {
            this.checklist_name = checklist_name;
        }

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<ItemListBean> item_list) {
            this.item_list = item_list;
        }

        /**
         * Serializable so it can travel inside a serialized ResultBean; a non-serializable field
         * added here makes writing the parent throw NotSerializableException.
         */
        public static class ItemListBean implements Serializable {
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
             * One condition with its result and the four reply texts.
             */
            public static class FormListBean implements Serializable {
                /**
                 * Each condition repeats its checklist_id because ResultBean itself holds only
                 * checklist_name, so a FormListBean still names its checklist when it is handled
                 * apart from its group.
                 */
                private String checklist_id;
                /**
                 * A primitive int, so it defaults to 0 when unset.
                 */
                private int item_id;
                private String item_title;
                private String item_title_en;
                /**
                 * The condition's result is kept as a String; nothing here parses it or restricts
                 * its values.
                 */
                private String item_value;
                private String remarks;
                /**
                 * This is the first of the four reply fields. Each one is a separate String that
                 * may be null, with no presence or length check, so a screen that requires all
                 * four has to check them itself.
                 */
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

                public int getItem_id() {
                    return item_id;
                }

                public void setItem_id(int item_id) {
                    this.item_id = item_id;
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

                public String getItem_value() {
                    return item_value;
                }

                public void setItem_value(String item_value) {
                    this.item_value = item_value;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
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
    }
}
