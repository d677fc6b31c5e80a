/*
 * Describes one filled form of a CAT as read back: checklist id and name, description, answers
 * grouped under group names, and photos. Data nests three levels: ResultBean holds ItemListBean
 * groups, each group holds FormListBean answers, and PicBean entries sit beside the groups. Every
 * level is a plain mutable holder whose lists are returned by reference. Any list stays null if it
 * was never set, so a reader walking groups and then answers has to guard each level.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.util.List;

/**
 * Answer of CMSC0305: one filled form of a CAT.
 */
public class CATChecklistNoItemDetailsResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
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
        private String checklist_id;
        private String checklist_name;
        private String description;
        /**
         * A typed list of groups here, whereas CATApplyFormChecklistData sends the same answers as
         * one JSON String, so converting between the two shapes is the caller's job.
         */
        private List<ItemListBean> item_list;
        /**
         * Photos in list order; null and empty are separate states.
         */
        private List<PicBean> pic;

        public String getChecklist_id() {
            return checklist_id;
        }

        public void setChecklist_id(String checklist_id) {
            this.checklist_id = checklist_id;
        }

        public String getChecklist_name() {
            return checklist_name;
        }

        public void setChecklist_name(String checklist_name) {
            this.checklist_name = checklist_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<ItemListBean> item_list) {
            this.item_list = item_list;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        /**
         * One group of answered conditions.
         */
        public static class ItemListBean {
            private String group_name;
            /**
             * Answers of this group in list order; may be null or empty, so loops over it need a
             * guard.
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

            public static class FormListBean {
                /**
                 * A primitive int, so an answer without an id reads 0, the same as a real id of 0.
                 */
                private int item_id;
                /**
                 * item_title and item_title_en are two texts of the same condition title; nothing
                 * here chooses between them.
                 */
                private String item_title;
                private String item_title_en;
                /**
                 * The answer is kept as a String whatever kind of value the condition takes; no
                 * parsing or range check happens here.
                 */
                private String item_value;
                /**
                 * A note for one answer, separate from the form-wide description field of
                 * ResultBean.
                 */
                private String remarks;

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
            }
        }

        /**
         * One photo of the form.
         */
        public static class PicBean {
            /**
             * pic and pic_name are both plain Strings, and nothing checks that they are set
             * together.
             */
            private String pic;
            private String pic_name;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPic_name() {
                return pic_name;
            }

            public void setPic_name(String pic_name) {
                this.pic_name = pic_name;
            }
        }
    }
}
