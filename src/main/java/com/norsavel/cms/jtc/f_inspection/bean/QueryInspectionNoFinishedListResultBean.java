/*
 * Holds one page of inspection rows: error fields plus a list of rows with an id, title, apply
 * time, two safety-level strings and a status code. Every row value is a string, including status
 * and apply_time, so nothing is parsed here. The class carries no total count or page number, so a
 * caller paging through results has to track the page itself.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0502 answer: one page of inspections (also read by the OBS lists).
 */
public class QueryInspectionNoFinishedListResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result is the same list the setter stored. It is null until set.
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
     * One inspection row; status 0 under approval, 1 completed, 2 overdue, 3 replied.
     */
    public static class ResultBean {
        /**
         * check_id is the only identifier a row carries.
         */
        private String check_id;
        private String title;
        /**
         * apply_time is kept as raw text and is not parsed into a date here.
         */
        private String apply_time;
        /**
         * safety_level and safety_level_en are separate strings. Nothing here ties one to the
         * other.
         */
        private String safety_level;
        private String safety_level_en;
        /**
         * status is a String, so compare it with equals. Using == against "2" can fail even when
         * the text matches.
         */
        private String status;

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

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
