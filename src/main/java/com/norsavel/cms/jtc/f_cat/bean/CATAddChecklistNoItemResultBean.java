/*
 * Holds an answer whose result is a list of condition groups. Each ConditionListBean pairs a
 * group_name with a list of FormListBean items, and each item carries an id, two title fields, a
 * value and remarks. The two nested bean types are Serializable, so a group and its items can be
 * written into a saved draft and read back. The outer ResultBean and the answer class itself are
 * not Serializable.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of CMSC0306: the condition groups of a checklist, answered on a CAT form.
 */
public class CATAddChecklistNoItemResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until setResult runs; the error fields can still be read when it stays null.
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
     * Not Serializable, unlike the groups it holds, so a draft keeps condition_list entries rather
     * than this wrapper.
     */
    public static class ResultBean {
        private List<ConditionListBean> condition_list;

        public List<ConditionListBean> getCondition_list() {
            return condition_list;
        }

        public void setCondition_list(List<ConditionListBean> condition_list) {
            this.condition_list = condition_list;
        }

        /**
         * One group of conditions; kept in the form draft.
         */
        public static class ConditionListBean implements Serializable {
            private String group_name;
            /**
             * For Java serialization to succeed, the list object set here must itself be
             * serializable, as java.util.ArrayList is. Every FormListBean in it already is.
             */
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
             * One condition: item_value is "YES", "NO" or "NA".
             */
            public static class FormListBean implements Serializable {
                private String item_id;
                private String item_title;
                /**
                 * Kept alongside item_title rather than replacing it, so both texts travel with
                 * the item.
                 */
                private String item_title_en;
                /**
                 * Compared as text against "YES", "NO" or "NA" as set on the form, although the
                 * class accepts any other string too.
                 */
                private String item_value;
                /**
                 * Free text for each condition; null when it is never set.
                 */
                private String remarks;

                public String getItem_id() {
                    return item_id;
                }

                public void setItem_id(String item_id) {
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
            }
        }
    }
}
