/*
 * Holds a decoded CMSC0702 reply: the errno, errstr and errstr_cn error triple at the top, and one
 * ResultBean per scan item in result. Every value is stored and returned as is. status arrives as
 * a String, so a caller that compares it with the listed codes must compare text such as "-1", not
 * ints.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

import java.util.List;

/**
 * Answer of CMSC0702: the scan items of a block; status -1 ongoing, 0 submitted, 1 confirmed, 2
 * returned, 9 N/A.
 */
public class CTSCanOperateQueryListResultBean {
    /**
     * errno is an int, so if nothing sets it, it keeps Java's default of 0.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result stays null until setResult is called, so getResult().size() needs a null check first.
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
     * One scan-item row in which all six fields are Strings, sort_id included, so sorting rows by
     * sort_id as text puts "10" before "9".
     */
    public static class ResultBean {
        private String check_id;
        private String sort_id;
        private String item_description;
        private String item_description_en;
        private String authority;
        /**
         * Nothing here checks status against the listed codes, so an unknown code is kept
         * unchanged, and so is a null.
         */
        private String status;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getItem_description() {
            return item_description;
        }

        public void setItem_description(String item_description) {
            this.item_description = item_description;
        }

        public String getItem_description_en() {
            return item_description_en;
        }

        public void setItem_description_en(String item_description_en) {
            this.item_description_en = item_description_en;
        }

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
