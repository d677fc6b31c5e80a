/*
 * Holds the APP0067 answer, which has a status triple and a list of companies, each with an id, a
 * full name and a short name. All members are plain accessors with no checks.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0067 answer: the companies of the project.
 */
public class QueryCompanyResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called, so a missing list has to be handled as well as an
     * empty one.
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

    public static class ResultBean {
        /**
         * The id is kept as a String, so comparing it with a number needs conversion first.
         */
        private String company_id;
        private String company_name;
        /**
         * short_name is stored separately from company_name, and nothing here derives one from the
         * other. The vehicle pass rows in QueryVehicleTrafficListsResultBean carry a field of the
         * same name.
         */
        private String short_name;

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

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
    }
}
