/*
 * Holds the full view of one CAT: its text and dates, the flags that decide which action buttons
 * appear, the list of its forms, and its history steps. Every value is kept as a String, dates and
 * flags included, so checks are text comparisons and no date arithmetic happens in this class.
 * DocListBean entries name forms by checklist_id, and DetailBean entries record each step with its
 * actor, text and photos. Both lists are returned by reference and stay null until set.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.util.List;

/**
 * Answer of CMSC0303: one CAT with its forms, its history and the actions the user may take ("1"
 * shows a button).
 */
public class CATDeatilsResultBean {
    /**
     * An int that reads 0 when never set, so a missing value and a zero value look the same.
     */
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
        private String check_id;
        private String title;
        private String description;
        /**
         * apply_time, close_time, deadline and audit_date are raw Strings with no enforced format,
         * so ordering or comparing them needs parsing by the caller.
         */
        private String apply_time;
        private String close_time;
        private String deadline;
        private String audit_date;
        private String position;
        /**
         * A String flag rather than a boolean, so it is read by comparing text; putting the
         * literal first, as in "x".equals(getConsultant_input_flag()), gives false instead of
         * throwing when the field is null.
         */
        private String consultant_input_flag;
        /**
         * Every *_btn field is read as text. "1".equals(getEdit_btn()) is true only for exactly
         * "1" and stays false, not throwing, when the field is null. Values such as "0", "" or "
         * 1" all hide the button.
         */
        private String edit_btn;
        private String reply;
        private String forward_btn;
        private String close_btn;
        private String rectify_btn;
        private String verify_btn;
        private String return_btn;
        /**
         * Each entry pairs a checklist_id with its name. The list is null until set, so an unset
         * list and an empty one are different states.
         */
        private List<DocListBean> doc_list;
        /**
         * History entries are kept in list order. The class does not sort them, so any ordering by
         * step or record_time is the caller's job.
         */
        private List<DetailBean> detail;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getClose_time() {
            return close_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getAudit_date() {
            return audit_date;
        }

        public void setAudit_date(String audit_date) {
            this.audit_date = audit_date;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getConsultant_input_flag() {
            return consultant_input_flag;
        }

        public void setConsultant_input_flag(String consultant_input_flag) {
            this.consultant_input_flag = consultant_input_flag;
        }

        public String getEdit_btn() {
            return edit_btn;
        }

        public void setEdit_btn(String edit_btn) {
            this.edit_btn = edit_btn;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getForward_btn() {
            return forward_btn;
        }

        public void setForward_btn(String forward_btn) {
            this.forward_btn = forward_btn;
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

        public String getVerify_btn() {
            return verify_btn;
        }

        public void setVerify_btn(String verify_btn) {
            this.verify_btn = verify_btn;
        }

        public String getReturn_btn() {
            return return_btn;
        }

        public void setReturn_btn(String return_btn) {
            this.return_btn = return_btn;
        }

        public List<DocListBean> getDoc_list() {
            return doc_list;
        }

        public void setDoc_list(List<DocListBean> doc_list) {
            this.doc_list = doc_list;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * One form (checklist) of the CAT.
         */
        public static class DocListBean {
            private String checklist_id;
            private String checklist_name;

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
        }

        /**
         * One step of the history: who did what (deal_type) when, with text and photos ("a|b").
         */
        public static class DetailBean {
            /**
             * A String, so sorting steps as text puts "10" before "2"; numeric order needs parsing
             * first.
             */
            private String step;
            private String deal_type;
            private String user_name;
            /**
             * role_name and role_name_en are two texts of the same role; nothing here chooses
             * between them.
             */
            private String role_name;
            private String role_name_en;
            private String company_name;
            private String face_img;
            /**
             * Raw text with no format check, like the dates of ResultBean.
             */
            private String record_time;
            private String description;
            /**
             * Several photos share this one String, joined by '|', so "a|b" splits into ["a",
             * "b"]. String.split takes a regex, so the bar must be escaped as "\\|"; otherwise
             * every character, the bar included, becomes its own piece.
             */
            private String pic;
            /**
             * Kept as a String like ResultBean's flags, so it is read with a literal-first equals
             * to stay null-safe.
             */
            private String consultant_review_flag;

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public String getDeal_type() {
                return deal_type;
            }

            public void setDeal_type(String deal_type) {
                this.deal_type = deal_type;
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

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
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

            public String getConsultant_review_flag() {
                return consultant_review_flag;
            }

            public void setConsultant_review_flag(String consultant_review_flag) {
                this.consultant_review_flag = consultant_review_flag;
            }
        }
    }
}
