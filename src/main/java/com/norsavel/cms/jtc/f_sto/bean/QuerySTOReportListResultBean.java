/*
 * Carries one reply page of STO reports: errno with two error texts and a list of rows, each with
 * the check id, the project and company names and the three further text fields main_pm, cons_pm
 * and hdb_pd. All row values are Strings with plain getters and setters.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1232: one page of STO reports.
 */
public class QuerySTOReportListResultBean {
    /**
     * An int, so it is 0 until set; an unset value and a real 0 look the same.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until set; check for null before walking the rows.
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
     * One report row; it carries the same chkl_id field as the check rows in
     * QuerySTOListResultBean and as the action and form requests take.
     */
    public static class ResultBean {
        private String chkl_id;
        private String project_name;
        private String company_name;
        /**
         * main_pm, cons_pm and hdb_pd are held as text exactly as set; the bean neither joins nor
         * formats them.
         */
        private String main_pm;
        private String cons_pm;
        private String hdb_pd;

        public String getChkl_id() {
            return chkl_id;
        }

        public void setChkl_id(String chkl_id) {
            this.chkl_id = chkl_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getMain_pm() {
            return main_pm;
        }

        public void setMain_pm(String main_pm) {
            this.main_pm = main_pm;
        }

        public String getCons_pm() {
            return cons_pm;
        }

        public void setCons_pm(String cons_pm) {
            this.cons_pm = cons_pm;
        }

        public String getHdb_pd() {
            return hdb_pd;
        }

        public void setHdb_pd(String hdb_pd) {
            this.hdb_pd = hdb_pd;
        }
    }
}
