/*
 * Holds the reply's error number and texts and one page of events. Each event is a flat record of
 * who applied, when, its deadline, two status strings, an unread count as text and two int
 * counters. The page number and size come from the ObsListRequestBean that asked, and result is
 * null until set.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import java.util.List;

/**
 * Reply of CMSC0609: one page of observation events of a project and type.
 */
public class ObsDateListResultBean {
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
     * One observation event. cnt counts its items, close_item_count the closed ones;
     * record_status "5" marks a rejected item.
     */
    public static class ResultBean {
        /**
         * apply_id is the event key that CloseLargeEventRequestBean and the item requests send
         * back.
         */
        private String apply_id;
        private String title;
        /**
         * apply_user_id has the same name as the filter field in
         * QueryObsNoFinishedListRequestBean, so a value from here can be passed back unchanged.
         */
        private String apply_user_id;
        private String apply_user_name;
        /**
         * apply_time and deadline are Strings; this class applies no date format to them.
         */
        private String apply_time;
        private String deadline;
        /**
         * status and record_status are separate Strings, read independently of each other.
         */
        private String status;
        private String record_status;
        /**
         * msg_num is text while cnt and close_item_count are ints. A number shown from msg_num
         * needs parsing, and a counter left unset stays 0.
         */
        private String msg_num;
        /**
         * Items not yet closed can be derived as cnt minus close_item_count: for example, cnt 7
         * with close_item_count 3 leaves 4. Nothing here keeps close_item_count at or below cnt.
         */
        private int cnt;
        private int close_item_count;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRecord_status() {
            return record_status;
        }

        public void setRecord_status(String record_status) {
            this.record_status = record_status;
        }

        public String getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(String msg_num) {
            this.msg_num = msg_num;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public int getClose_item_count() {
            return close_item_count;
        }

        public void setClose_item_count(int close_item_count) {
            this.close_item_count = close_item_count;
        }
    }
}
