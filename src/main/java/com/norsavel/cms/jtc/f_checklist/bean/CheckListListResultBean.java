/*
 * Maps a checklist list reply holding one page: an error envelope around a list of rows, each with
 * a check id, company, type names in two languages, apply time and a status code. All row fields
 * are strings, so status checks compare text.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

import java.util.List;

/**
 * CMSC0402 answer: one page of checklists; status "0" under approval, "1" completed, "2" rejected.
 */
public class CheckListListResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Only this page's rows; the class carries no total count, so paging code can judge the last
     * page only from how many rows came back.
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
     * One checklist row.
     */
    public static class ResultBean {
        /**
         * Same type and name as CheckListRequestBean's check_id, so it can be passed there
         * unchanged for a details or approval call.
         */
        private String check_id;
        private String company_name;
        private String type_name;
        private String type_name_en;
        private String apply_time;
        /**
         * A text code, not an int; compare it with equals against "0", "1" or "2", and treat any
         * other value as unknown, since nothing here limits it.
         */
        private String status;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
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

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
