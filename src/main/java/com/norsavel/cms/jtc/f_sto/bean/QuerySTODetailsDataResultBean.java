/*
 * Holds the full reply for one STO check: the error fields and a ResultBean. Its scalar fields
 * describe the check, and its four nested types carry the allowed actions, the form items, the
 * attendees and the progress history. A screen reads status and progress for the state, buttons
 * for which actions to offer, items for a list adapter, and attendance and detail for people and
 * steps. ButtonsBean and ItemsBean are Serializable, so they can travel in an Android Intent or
 * Bundle. AttendanceBean and DetailBean are not Serializable, so they cannot be passed that way as
 * they stand.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of CMSC1212: an STO check with its action buttons, form items, attendance and progress steps.
 */
public class QuerySTODetailsDataResultBean {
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

    /**
     * status -1 draft, 0 in progress, 1 completed; progress is the last step reached.
     */
    public static class ResultBean {
        /**
         * An int, so a reply without status reads 0, which the class comment lists as in progress
         * rather than draft. A caller cannot tell a missing status from 0 here.
         */
        private int status;
        /**
         * A String, unlike status, so compare it as text. It is null when absent.
         */
        private String progress;
        private String user_id;
        private String company_name;
        /**
         * A single String rather than a list, so any number of consultants must fit in this one
         * text.
         */
        private String consultants;
        private String period;
        private String work_completion;
        /**
         * Null when the reply has no buttons object, so reading any flag needs a null check on
         * buttons first.
         */
        private ButtonsBean buttons;
        /**
         * Stored as given, so if a caller appends an "add" cell of item type 1 to the list it
         * shows, that cell lands in this bean's list too.
         */
        private List<ItemsBean> items;
        /**
         * Both this list and detail stay null when absent rather than empty, so loops over them
         * need a null check.
         */
        private List<AttendanceBean> attendance;
        /**
         * Steps stay in the order given to setDetail; the bean does not sort them by create_time.
         */
        private List<DetailBean> detail;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getConsultants() {
            return consultants;
        }

        public void setConsultants(String consultants) {
            this.consultants = consultants;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getWork_completion() {
            return work_completion;
        }

        public void setWork_completion(String work_completion) {
            this.work_completion = work_completion;
        }

        public ButtonsBean getButtons() {
            return buttons;
        }

        public void setButtons(ButtonsBean buttons) {
            this.buttons = buttons;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public List<AttendanceBean> getAttendance() {
            return attendance;
        }

        public void setAttendance(List<AttendanceBean> attendance) {
            this.attendance = attendance;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * The actions the user may take now, 1 each when allowed. Passed on to STOActionActivity.
         */
        public static class ButtonsBean implements Serializable {
            /**
             * Each flag is an int that reads 0 when not set, so a missing flag means the action is
             * not offered. Only the value 1 marks it allowed.
             */
            private int commit_btn;
            private int verify_btn;
            private int approve_btn;
            private int acknowledge_btn;
            private int reject_btn;

            public int getCommit_btn() {
                return commit_btn;
            }

            public void setCommit_btn(int commit_btn) {
                this.commit_btn = commit_btn;
            }

            public int getVerify_btn() {
                return verify_btn;
            }

            public void setVerify_btn(int verify_btn) {
                this.verify_btn = verify_btn;
            }

            public int getApprove_btn() {
                return approve_btn;
            }

            public void setApprove_btn(int approve_btn) {
                this.approve_btn = approve_btn;
            }

            public int getAcknowledge_btn() {
                return acknowledge_btn;
            }

            public void setAcknowledge_btn(int acknowledge_btn) {
                this.acknowledge_btn = acknowledge_btn;
            }

            public int getReject_btn() {
                return reject_btn;
            }

            public void setReject_btn(int reject_btn) {
                this.reject_btn = reject_btn;
            }
        }

        /**
         * One form item. Item type 0 is a form, 1 the "add" cell. negative_observation 1 compliant, 2 not.
         */
        public static class ItemsBean implements MultiItemEntity, Serializable {
            private String item_id;
            private String focus_area;
            /**
             * Held as the String "1" or "2", not an int, so compare with equals on text. It is
             * null when not set.
             */
            private String negative_observation;
            /**
             * Unlike the snake_case fields, this one is camel case. Left unset it reads 0, which
             * is the form type, so only the "add" cell needs to set it, to 1.
             */
            private int itemType;

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getFocus_area() {
                return focus_area;
            }

            public void setFocus_area(String focus_area) {
                this.focus_area = focus_area;
            }

            public String getNegative_observation() {
                return negative_observation;
            }

            public void setNegative_observation(String negative_observation) {
                this.negative_observation = negative_observation;
            }

            /**
             * MultiItemEntity requires this method; a multi-type adapter of that library uses the
             * returned value to pick the layout for each row.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }

        /**
         * Holds one attendee's id, name and designation, all Strings and null until set.
         */
        public static class AttendanceBean {
            private String user_id;
            private String user_name;
            private String designation;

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

            public String getDesignation() {
                return designation;
            }

            public void setDesignation(String designation) {
                this.designation = designation;
            }
        }

        /**
         * One progress step; action 0 draft, 1 submitted ... 5 rejected.
         */
        public static class DetailBean {
            /**
             * Holds two sets of names: the acting user with face_img, and the to_user pair with
             * its company. Every field is a String and null when absent.
             */
            private String user_name;
            private String face_img;
            private String to_user_name;
            private String to_user_company_name;
            /**
             * A String code, so compare as text, for example "5".equals(action) for a rejected
             * step.
             */
            private String action;
            /**
             * Kept exactly as given, with no parsing, so any date format handling must happen
             * where it is shown.
             */
            private String create_time;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }

            public String getTo_user_name() {
                return to_user_name;
            }

            public void setTo_user_name(String to_user_name) {
                this.to_user_name = to_user_name;
            }

            public String getTo_user_company_name() {
                return to_user_company_name;
            }

            public void setTo_user_company_name(String to_user_company_name) {
                this.to_user_company_name = to_user_company_name;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
