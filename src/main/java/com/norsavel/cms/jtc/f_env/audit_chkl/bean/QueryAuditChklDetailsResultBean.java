/*
 * Holds the parsed reply of a checklist-details query as plain getter and setter objects with no
 * logic of their own. The outer object carries a numeric error code, two error texts and one
 * ResultBean. The result holds the checklist header values, a BtnBean of per-button flags, a list
 * of GroupsBean that each hold ItemsBean rows, and a list of ActionsBean entries. ItemsBean is the
 * only type tied to other code: it implements MultiItemEntity, so a multi-type list adapter can
 * choose a row layout from getItemType, and Serializable, so a row can be passed whole. If these
 * objects are filled by a reflection-based JSON mapper such as Gson, each field binds to the key
 * with its exact snake_case name, so renaming a field would leave it at its default value.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询checklist详情
 */
public class QueryAuditChklDetailsResultBean {

    /**
     * Null until set, and no getter supplies an empty default, so callers must check it before
     * reading any nested field.
     */
    private ResultBean result;
    /**
     * Primitive int, so if it is never set it reads as 0, the same value a real code of 0 would
     * have; nothing here tells an absent code from a zero one.
     */
    private int errno;
    /**
     * errstr and errstr_cn are two texts for one error. In the list fragment the same pair on its
     * own reply bean is chosen by Utils.GetSystemCurrentVersion(): errstr_cn when that returns 0,
     * errstr otherwise.
     */
    private String errstr;
    private String errstr_cn;

    public String getErrstr_cn() {
        return errstr_cn;
    }

    public void setErrstr_cn(String errstr_cn) {
        this.errstr_cn = errstr_cn;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * Body of a reply: header values for one checklist, its button flags, its grouped items and
     * its actions list. Every object and list field stays null until set.
     */
    public static class ResultBean {

        private String chkl_id;
        private String form_id;
        private String creator_id;
        private String project_id;
        /**
         * score is a String while total_score is an int, so comparing or adding them needs a parse
         * that can fail on text that is not a number.
         */
        private String score;
        private String user_name;
        /**
         * Holds one String flag per button; a null btn means no flag can be read, so code showing
         * buttons must check it first.
         */
        private BtnBean btn;
        /**
         * Item rows sit one level down, reached through getGroups() and then getItems() on each
         * group. Both lists can be null.
         */
        private List<GroupsBean> groups;
        private List<ActionsBean> actions;
        private String period;//检查周期
        /**
         * Reads 0 when never set, so a zero total cannot be told apart from a missing one.
         */
        private int total_score;//总分
        private String user_role;
        private String company_type;
        private String face_img;//照片
        private String create_time;
        private String form_type;
        private String form_name_en;

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getForm_name_en() {
            return form_name_en;
        }

        public void setForm_name_en(String form_name_en) {
            this.form_name_en = form_name_en;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFace_img() {
            return face_img;
        }

        public void setFace_img(String face_img) {
            this.face_img = face_img;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public int getTotal_score() {
            return total_score;
        }

        public void setTotal_score(int total_score) {
            this.total_score = total_score;
        }

        public String getForm_type() {
            return form_type;
        }

        public void setForm_type(String form_type) {
            this.form_type = form_type;
        }

        public String getChkl_id() {
            return chkl_id;
        }

        public void setChkl_id(String chkl_id) {
            this.chkl_id = chkl_id;
        }

        public String getForm_id() {
            return form_id;
        }

        public void setForm_id(String form_id) {
            this.form_id = form_id;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public BtnBean getBtn() {
            return btn;
        }

        public void setBtn(BtnBean btn) {
            this.btn = btn;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes groups
         * changes this object too.
         */
        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        /**
         * Like getGroups, this hands back the stored list, so changes made by the caller show up
         * here.
         */
        public List<ActionsBean> getActions() {
            return actions;
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
        }

        /**
         * 各操作按钮是否显示
         */
        public static class BtnBean {

            /**
             * Every flag is a String rather than a boolean and stays null until set, so code that
             * decides button visibility must handle null as well as the text values it expects.
             */
            private String cl_reject_btn;
            private String ack_btn_con;
            private String ack_btn_eco;
            private String ack_btn_tot;
            private String close_ack_btn_con;
            private String close_ack_btn_tot;
            private String close_ack_btn_eco;
            private String rectify_btn;
            private String close_btn;
            private String ve_reject_btn;
            /**
             * pda_reject is the only flag without the _btn suffix; its getter and setter follow
             * the field name as it stands.
             */
            private String pda_reject;
            private String verify_btn;

            /**
             * Getter and setter names mirror the field names exactly, including underscores, so a
             * renamed field needs both renamed to match.
             */
            public String getPda_reject() {
                return pda_reject;
            }

            public void setPda_reject(String pda_reject) {
                this.pda_reject = pda_reject;
            }

            public String getCl_reject_btn() {
                return cl_reject_btn;
            }

            public void setCl_reject_btn(String cl_reject_btn) {
                this.cl_reject_btn = cl_reject_btn;
            }

            public String getVe_reject_btn() {
                return ve_reject_btn;
            }

            public void setVe_reject_btn(String ve_reject_btn) {
                this.ve_reject_btn = ve_reject_btn;
            }

            public String getClose_ack_btn_eco() {
                return close_ack_btn_eco;
            }

            public void setClose_ack_btn_eco(String close_ack_btn_eco) {
                this.close_ack_btn_eco = close_ack_btn_eco;
            }

            public String getAck_btn_tot() {
                return ack_btn_tot;
            }

            public void setAck_btn_tot(String ack_btn_tot) {
                this.ack_btn_tot = ack_btn_tot;
            }

            public String getClose_ack_btn_tot() {
                return close_ack_btn_tot;
            }

            public void setClose_ack_btn_tot(String close_ack_btn_tot) {
                this.close_ack_btn_tot = close_ack_btn_tot;
            }

            public String getClose_ack_btn_con() {
                return close_ack_btn_con;
            }

            public void setClose_ack_btn_con(String close_ack_btn_con) {
                this.close_ack_btn_con = close_ack_btn_con;
            }

            public String getVerify_btn() {
                return verify_btn;
            }

            public void setVerify_btn(String verify_btn) {
                this.verify_btn = verify_btn;
            }

            public String getAck_btn_eco() {
                return ack_btn_eco;
            }

            public void setAck_btn_eco(String ack_btn_eco) {
                this.ack_btn_eco = ack_btn_eco;
            }

            public String getClose_btn() {
                return close_btn;
            }

            public void setClose_btn(String close_btn) {
                this.close_btn = close_btn;
            }

            public String getRectify_btn() {
                return rectify_btn;
            }

            public void setRectify_btn(String rectify_btn) {
                this.rectify_btn = rectify_btn;
            }

            public String getAck_btn_con() {
                return ack_btn_con;
            }

            public void setAck_btn_con(String ack_btn_con) {
                this.ack_btn_con = ack_btn_con;
            }
        }

        /**
         * One named section of the checklist with its item rows. Like ResultBean, it has a String
         * score next to an int group_score, and getItems() can return null.
         */
        public static class GroupsBean {

            private String group_name;
            private String score;
            /**
             * Reads 0 when unset, while score stays null, so the two fields show a missing value
             * in different ways.
             */
            private int group_score;
            private List<ItemsBean> items;

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public int getGroup_score() {
                return group_score;
            }

            public void setGroup_score(int group_score) {
                this.group_score = group_score;
            }

            /**
             * Returns the stored list itself, so adapters or callers that reorder it change the
             * group's own order.
             */
            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One checklist row. Serializable lets a row go into an Intent or Bundle whole; each
             * field it declares is a String or an int, so default Java serialization covers it.
             */
            public static class ItemsBean implements MultiItemEntity, Serializable {

                /**
                 * chkl_item_id is an int while item_id is a String. They are separate identifiers,
                 * and only chkl_item_id defaults to 0 when unset.
                 */
                private int chkl_item_id;
                private String item_score;
                private String item_content;
                private String item_id;
                /**
                 * The type text as the data carries it. It is separate from the int itemType
                 * below, which is what the adapter reads, so setting item_type alone does not
                 * change the row layout.
                 */
                private String item_type;
                private String is_required;
                private String order_id;
                /**
                 * Reads 0 when unset, so a row with no status looks the same as one whose status
                 * is 0.
                 */
                private int nc_status;
                /**
                 * A count that reads 0 until set.
                 */
                private int rmk_count;
                private String item_data;
                private String item_title_en;//这是题目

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

                public int getRmk_count() {
                    return rmk_count;
                }

                public void setRmk_count(int rmk_count) {
                    this.rmk_count = rmk_count;
                }

                public String getItem_score() {
                    return item_score;
                }

                public void setItem_score(String item_score) {
                    this.item_score = item_score;
                }

                public String getItem_content() {
                    return item_content;
                }

                public void setItem_content(String item_content) {
                    this.item_content = item_content;
                }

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

                public int getChkl_item_id() {
                    return chkl_item_id;
                }

                public void setChkl_item_id(int chkl_item_id) {
                    this.chkl_item_id = chkl_item_id;
                }

                public String getIs_required() {
                    return is_required;
                }

                public void setIs_required(String is_required) {
                    this.is_required = is_required;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public int getNc_status() {
                    return nc_status;
                }

                public void setNc_status(int nc_status) {
                    this.nc_status = nc_status;
                }

                /**
                 * Nothing in this class sets it, so each row reports 0, equal to Item_Type0, until
                 * setItemType is called.
                 */
                private int itemType;

                /**
                 * Read by the MultiItemEntity-based adapter to pick the view type for this row.
                 * The adapter must have a layout registered for every value this can return.
                 */
                @Override
                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                /**
                 * Ten values, 0 through 9, for itemType. Nothing here maps them to item_type, so
                 * the code that builds rows must do that mapping itself.
                 */
                public static final int Item_Type0 = 0;
                public static final int Item_Type1 = 1;
                public static final int Item_Type2 = 2;
                public static final int Item_Type3 = 3;
                public static final int Item_Type4 = 4;
                public static final int Item_Type5 = 5;
                public static final int Item_Type6 = 6;
                public static final int Item_Type7 = 7;
                public static final int Item_Type8 = 8;
                public static final int Item_Type9 = 9;

            }
        }

        /**
         * One entry of the result's actions list. id and action are ints that read 0 when unset,
         * and the other fields are Strings that stay null.
         */
        public static class ActionsBean {

            private int id;
            private String user_name;
            private String user_id;
            private String company_id;
            private String comment;
            private String create_time;
            private String role_id;
            /**
             * An int code, so an unset action reads 0 and cannot be told apart from an action
             * whose code is 0.
             */
            private int action;
            private String face_img;
            private String company_type;

            public String getCompany_type() {
                return company_type;
            }

            public void setCompany_type(String company_type) {
                this.company_type = company_type;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getRole_id() {
                return role_id;
            }

            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }

            public int getAction() {
                return action;
            }

            public void setAction(int action) {
                this.action = action;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }

        }
    }
}
