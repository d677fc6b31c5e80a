/*
 * Holds one inspection's details. Unlike the list answers, result here is a single ResultBean
 * rather than a list. That ResultBean carries the inspection's header fields, a list of
 * responsible companies and a list of steps. Several names and levels come in pairs, a plain field
 * and an _en field. All lists and strings are null until set, so an answer without result leaves
 * getResult() null and every nested read must check it first.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0503 answer: one inspection, its responsible companies and its steps.
 */
public class InspectionDetailsResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is a single object, not a list. getResult() returns null when no result was set, so
     * callers check it before reading title or detail.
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
     * The inspection. reply "1" lets the user answer, "0" is read only.
     */
    public static class ResultBean {
        private String title;
        private String block_info;
        private String apply_user_id;
        private String apply_user_name;
        private String apply_user_img;
        private String user_in_charge_name;
        private String user_in_charge_img;
        /**
         * safety_level is text here rather than the int level_id of the safe-level answer, so it
         * is held as given and not as an id into that list.
         */
        private String safety_level;
        private String safety_level_en;
        private String type_name;
        private String type_name_en;
        private String findings_name;
        private String findings_name_en;
        /**
         * apply_time and fixed_time are Strings. Any date arithmetic, such as checking whether the
         * fixed time has passed, needs parsing first, and that parsing fails on null.
         */
        private String apply_time;
        private String fixed_time;
        /**
         * reply is a String, so "1".equals(reply) gives false for both "0" and null, while
         * reply.equals("1") would throw on null.
         */
        private String reply;
        /**
         * This user_list holds this class's own company-only UserListBean, not the
         * responsible-person user type that shares the simple name. The two are not
         * interchangeable, and code using both must name them through their outer classes.
         */
        private List<UserListBean> user_list;
        /**
         * detail keeps the steps in whatever order the list was set; nothing here sorts it by
         * record_time or deal_type.
         */
        private List<DetailBean> detail;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBlock_info() {
            return block_info;
        }

        public void setBlock_info(String block_info) {
            this.block_info = block_info;
        }

        public String getApply_user_id() {
            return apply_user_id;
        }

        public void setApply_user_id(String apply_user_id) {
            this.apply_user_id = apply_user_id;
        }

        public String getApply_user_name() {
            return apply_user_name;
        }

        public void setApply_user_name(String apply_user_name) {
            this.apply_user_name = apply_user_name;
        }

        public String getApply_user_img() {
            return apply_user_img;
        }

        public void setApply_user_img(String apply_user_img) {
            this.apply_user_img = apply_user_img;
        }

        public String getUser_in_charge_name() {
            return user_in_charge_name;
        }

        public void setUser_in_charge_name(String user_in_charge_name) {
            this.user_in_charge_name = user_in_charge_name;
        }

        public String getUser_in_charge_img() {
            return user_in_charge_img;
        }

        public void setUser_in_charge_img(String user_in_charge_img) {
            this.user_in_charge_img = user_in_charge_img;
        }

        public String getSafety_level() {
            return safety_level;
        }

        public void setSafety_level(String safety_level) {
            this.safety_level = safety_level;
        }

        public String getSafety_level_en() {
            return safety_level_en;
        }

        public void setSafety_level_en(String safety_level_en) {
            this.safety_level_en = safety_level_en;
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

        public String getFindings_name() {
            return findings_name;
        }

        public void setFindings_name(String findings_name) {
            this.findings_name = findings_name;
        }

        public String getFindings_name_en() {
            return findings_name_en;
        }

        public void setFindings_name_en(String findings_name_en) {
            this.findings_name_en = findings_name_en;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getFixed_time() {
            return fixed_time;
        }

        public void setFixed_time(String fixed_time) {
            this.fixed_time = fixed_time;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * One responsible company.
         */
        public static class UserListBean {
            /**
             * Only the company id and name are kept per entry, with no user fields and no tick
             * flag.
             */
            private String company_id;
            private String company_name;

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
        }

        /**
         * One step: deal_type 1 applied, 2 replied by the person in charge, 3 the applicant's answer. pic
         * holds '|'-separated file names.
         */
        public static class DetailBean {
            /**
             * deal_type is text, so step kinds are compared as strings, for example
             * "2".equals(deal_type) for a reply by the person in charge. A missing deal_type
             * matches none of them.
             */
            private String deal_type;
            /**
             * record_time is text, so comparing two steps' times compares strings unless they are
             * parsed first.
             */
            private String record_time;
            private String description;
            /**
             * pic keeps several names in one String. Because String.split takes a regular
             * expression, splitting on the bar needs split("\\|"), while a plain "|" splits
             * between every character. A null pic must be checked before splitting.
             */
            private String pic;

            public String getDeal_type() {
                return deal_type;
            }

            public void setDeal_type(String deal_type) {
                this.deal_type = deal_type;
            }

            public String getRecord_time() {
                return record_time;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
