/*
 * Holds a decoded CMSC1110 reply in three levels: the error triple and result list at the top, one
 * ResultBean per group, and one ItemsBean per item inside each group. ResultBean and ItemsBean
 * implement Serializable, so a group can be serialized together with its items, provided the items
 * list it holds is serializable too; the outer class does not implement Serializable. ItemsBean
 * also implements MultiItemEntity, which multi-type adapters of BaseRecyclerViewAdapterHelper use
 * to pick a row layout through getItemType. That value comes from the itemType field, which the
 * caller sets, not from the reply's fields.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of CMSC1110: the groups and items of an audit checklist form.
 */
public class AuditChklConditionResultBean {
    /**
     * errno is an int and reads 0 if never set.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result is null until setResult is called.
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
     * One group; group_sub_score is the score entered on the device.
     */
    public static class ResultBean implements Serializable {
        private String group_name;
        /**
         * group_score is the group's score from the reply and group_sub_score the value entered on
         * the device. Both are ints, so an unset value reads as 0: a group with group_score 20 and
         * nothing entered shows group_sub_score 0.
         */
        private int group_score;
        private int group_sub_score;
        /**
         * items stays null until setItems is called, so a group needs a null check before its
         * items are read.
         */
        private List<ItemsBean> items;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public int getGroup_score() {
            return group_score;
        }

        public void setGroup_score(int group_score) {
            this.group_score = group_score;
        }

        public int getGroup_sub_score() {
            return group_sub_score;
        }

        public void setGroup_sub_score(int group_sub_score) {
            this.group_sub_score = group_sub_score;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One item. item_data holds the item's settings as JSON; item_value is the answer and item_remarks
         * the score entered on the device.
         */
        public static class ItemsBean implements MultiItemEntity, Serializable {
            private String item_id;
            /**
             * item_type is the reply's type code as text and is separate from itemType below.
             * Nothing here derives one from the other, so the caller must map item_type to an int
             * and call setItemType before the item reaches a multi-type adapter.
             */
            private String item_type;
            private String item_title;
            /**
             * For a scored item, this JSON has the shape of AuditChklYnItemScoreBean; it stays
             * unparsed here, and parsing is left to the caller.
             */
            private String item_data;
            /**
             * is_required is a String, not a boolean, so its flag must be compared as text.
             */
            private String is_required;
            /**
             * item_value and item_remarks have setters, so the same ItemsBean that came in the
             * reply can carry the user's answer and score back out.
             */
            private String item_value;
            private String item_remarks;
            /**
             * itemType defaults to 0 until setItemType is called, so items that were never mapped
             * all report type 0 to the adapter.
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

            public String getItem_data() {
                return item_data;
            }

            public void setItem_data(String item_data) {
                this.item_data = item_data;
            }

            public String getIs_required() {
                return is_required;
            }

            public void setIs_required(String is_required) {
                this.is_required = is_required;
            }

            public String getItem_value() {
                return item_value;
            }

            public void setItem_value(String item_value) {
                this.item_value = item_value;
            }

            public String getItem_remarks() {
                return item_remarks;
            }

            public void setItem_remarks(String item_remarks) {
                this.item_remarks = item_remarks;
            }

            /**
             * Required by MultiItemEntity; it returns the stored itemType unchanged, so the layout
             * choice follows whatever was last set.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
