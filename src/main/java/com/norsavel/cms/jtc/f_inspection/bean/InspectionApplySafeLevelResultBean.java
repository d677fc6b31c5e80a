/*
 * Holds the safety-level answer as an error number, two message strings and a list of levels. Each
 * level pairs an int id with two description strings and its allowed time held as text. The list
 * is kept and returned as the same reference.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0505 answer: the safety levels (level_id 1 to 6, gray to red) and the hours each allows.
 */
public class InspectionApplySafeLevelResultBean {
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
     * One safety level.
     */
    public static class ResultBean {
        /**
         * level_id is an int while the apply request's safety_level is a String, so a chosen level
         * is converted first. For example, level_id 3 becomes "3" through String.valueOf.
         */
        private int level_id;
        private String description;
        private String description_en;
        /**
         * fixed_time is text, not a number, so any arithmetic on the allowed time needs parsing
         * first. That parse fails on null or non-numeric text.
         */
        private String fixed_time;

        public int getLevel_id() {
            return level_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription_en() {
            return description_en;
        }

        public void setDescription_en(String description_en) {
            this.description_en = description_en;
        }

        public String getFixed_time() {
            return fixed_time;
        }

        public void setFixed_time(String fixed_time) {
            this.fixed_time = fixed_time;
        }
    }
}
