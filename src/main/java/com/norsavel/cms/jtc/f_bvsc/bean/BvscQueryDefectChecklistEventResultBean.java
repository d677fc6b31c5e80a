/*
 * Holds the reply for one defect item: errno, the two error texts and a single result object
 * rather than a list. The result describes the item by flat, owner, component, defect description,
 * location, remarks and photos. It also nests three kinds of data: the people the item was sent
 * to, the buttons the current user may use, and the item's history as a list of steps. Flags and
 * codes are strings, so a reader compares them as text and checks each nested object for null
 * before walking into it.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1039 answer: a defect item with its steps.
 */
public class BvscQueryDefectChecklistEventResultBean {
    private int errno;
    /**
     * result is a single object. When the reply lacks it, getResult returns null and every nested
     * read must stop there.
     */
    private ResultBean result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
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

    /**
     * One defect item. pic holds photo names joined by "|"; detail is its history.
     */
    public static class ResultBean {
        /**
         * unit_id matches the key of the flat list rows. unit_sn and owner_name are the text shown
         * for the flat and its owner.
         */
        private String unit_id;
        private String unit_sn;
        private String owner_name;
        /**
         * The component, defect description and location fields pair an id with its text, in the
         * same way as the defect edit request. An edit form can be filled from these fields and
         * sent back with only the user's changes.
         */
        private String component_group;
        private String component_id;
        private String component;
        private String defect_desc_id;
        private String defect_desc;
        private String location_id;
        private String location;
        private String remarks;
        /**
         * To get the photo names, split pic on "|". The pipe is a regular-expression
         * metacharacter, so String.split needs it escaped as "\\|"; unescaped, the string is split
         * between every character. For example, "a.jpg|b.jpg" yields two names. An empty pic still
         * yields one empty name from split, and a null pic throws, so check it first.
         */
        private String pic;
        /**
         * This list uses the nested UserListBean below. That is a different class from the
         * inspection module's user entry that the defect edit request expects, so entries are
         * copied across rather than passed as they are.
         */
        private List<UserListBean> user_list;
        /**
         * action is one object of string flags. Compare each flag as "1".equals(flag), which also
         * treats a null flag as unequal without throwing.
         */
        private ActionBean action;
        /**
         * detail holds the history in the order the reply gives it. Nothing here sorts it by
         * record_time.
         */
        private List<DetailBean> detail;

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getComponent_group() {
            return component_group;
        }

        public void setComponent_group(String component_group) {
            this.component_group = component_group;
        }

        public String getComponent_id() {
            return component_id;
        }

        public void setComponent_id(String component_id) {
            this.component_id = component_id;
        }

        public String getComponent() {
            return component;
        }

        public void setComponent(String component) {
            this.component = component;
        }

        public String getDefect_desc_id() {
            return defect_desc_id;
        }

        public void setDefect_desc_id(String defect_desc_id) {
            this.defect_desc_id = defect_desc_id;
        }

        public String getDefect_desc() {
            return defect_desc;
        }

        public void setDefect_desc(String defect_desc) {
            this.defect_desc = defect_desc;
        }

        public String getLocation_id() {
            return location_id;
        }

        public void setLocation_id(String location_id) {
            this.location_id = location_id;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * A person the item was sent to.
         */
        public static class UserListBean {
            /**
             * role_name and role_name_en are two texts for the same role. A reader picks one and
             * can fall back to the other when it is null.
             */
            private String user_id;
            private String user_name;
            private String company_id;
            private String company_name;
            private String role_id;
            private String role_name;
            private String role_name_en;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getRole_id() {
                return role_id;
            }

            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public String getRole_name_en() {
                return role_name_en;
            }

            public void setRole_name_en(String role_name_en) {
                this.role_name_en = role_name_en;
            }
        }

        /**
         * What the user may do now: "1" shows the button.
         */
        public static class ActionBean {
            /**
             * reply is a string flag like the three _btn fields, even though its name lacks that
             * suffix.
             */
            private String reply;
            private String repair_btn;
            private String verify_btn;
            private String reject_btn;

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public String getRepair_btn() {
                return repair_btn;
            }

            public void setRepair_btn(String repair_btn) {
                this.repair_btn = repair_btn;
            }

            public String getVerify_btn() {
                return verify_btn;
            }

            public void setVerify_btn(String verify_btn) {
                this.verify_btn = verify_btn;
            }

            public String getReject_btn() {
                return reject_btn;
            }

            public void setReject_btn(String reject_btn) {
                this.reject_btn = reject_btn;
            }
        }

        /**
         * One step of the history. deal_type: "2" to "6" and "9" name the action;
         * pic holds photo names joined by "|"; face_img is relative to
         * NetApi.IMG_SHOW_URL.
         */
        public static class DetailBean {
            /**
             * record_time is a string, so any date handling needs parsing first. Comparing it as
             * text orders it correctly only if every value uses the same fixed format.
             */
            private String record_time;
            private String user_name;
            private String role_name;
            private String role_name_en;
            private String company_name;
            private String remarks;
            /**
             * This pic uses the same "|" joining as the item's pic, so the same escaped split and
             * empty-string check apply.
             */
            private String pic;
            /**
             * deal_type is a string code, so compare it with equals against the text values. The
             * listed codes skip "7" and "8", so a numeric range check from 2 to 9 would wrongly
             * admit those two.
             */
            private String deal_type;
            /**
             * face_img is a relative path and must be prefixed with the image base before loading.
             * A null or empty face_img would give just the base, so check it first.
             */
            private String face_img;

            public String getRecord_time() {
                return record_time;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public String getRole_name_en() {
                return role_name_en;
            }

            public void setRole_name_en(String role_name_en) {
                this.role_name_en = role_name_en;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getDeal_type() {
                return deal_type;
            }

            public void setDeal_type(String deal_type) {
                this.deal_type = deal_type;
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
