/*
 * Describes the reply that carries a checklist type's form: an error envelope around a list of
 * groups, each naming itself and listing its form items. Each item holds its id, kind code, titles
 * in two languages, raw data, current value, a required flag and remarks. Items implement
 * MultiItemEntity, so a multi-type list adapter can ask each one for an int view type through
 * getItemType. That int is stored apart from the string kind code and must be set by the caller.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * CMSC0406 answer: the form of a checklist type, in groups of items.
 */
public class CheckListConditionResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null when never set, so a loop over the groups must guard for that; an empty list means a
     * form with no groups.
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
     * One group of items.
     */
    public static class ResultBean {
        private String group_name;
        /**
         * The class offers no lookup by item_id, so finding one item means scanning this list.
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
         * One item. item_type: T text, A a number, S a value from item_data's list, D date, DT date and
         * time, F formula (item_data holds it and the ids it reads), B, YN yes/no/NA, AR a note.
         */
        public static class FormListBean implements MultiItemEntity {
            private String item_id;
            /**
             * The kind code as a string, such as T or YN; distinct from the int itemType below,
             * which is what MultiItemEntity exposes.
             */
            private String item_type;
            private String item_title;
            private String item_title_en;
            /**
             * Raw text whose parsing is left to the caller; this class does not split or check it
             * for any item_type.
             */
            private String item_data;
            /**
             * The answer is text for every kind of item, so numbers and dates are held as strings
             * too.
             */
            private String item_value;
            /**
             * A string, not a boolean, so a check for required items compares text.
             */
            private String is_required;
            private String remarks;
            /**
             * Nothing in this class derives it from item_type; it stays 0 until setItemType is
             * called, and an adapter reading 0 gets the layout bound to 0.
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
             * Implements MultiItemEntity's getItemType, which a multi-item adapter calls for each
             * row to choose its layout.
             */
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
