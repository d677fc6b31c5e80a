/*
 * Holds the company reply as nested beans: result is one ResultBean holding a single MainComBean
 * and a list of ConComBean entries, each with only a company name. Reaching a name goes through
 * result, then main_com or an element of con_com. Any of these steps may be null when its setter
 * was never called, so each needs a check.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1217: the project's main contractor and its consultant companies.
 */
public class QueryCompanyInfoResultBean {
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
        private MainComBean main_com;
        /**
         * A list rather than a single object, so it can hold any number of consultant companies,
         * including none.
         */
        private List<ConComBean> con_com;

        public MainComBean getMain_com() {
            return main_com;
        }

        public void setMain_com(MainComBean main_com) {
            this.main_com = main_com;
        }

        public List<ConComBean> getCon_com() {
            return con_com;
        }

        public void setCon_com(List<ConComBean> con_com) {
            this.con_com = con_com;
        }

        /**
         * MainComBean and ConComBean have the same single field but are separate types, so code
         * typed to one cannot be handed the other.
         */
        public static class MainComBean {
            private String company_name;

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }
        }

        public static class ConComBean {
            private String company_name;

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }
        }
    }
}
