/*
 * Holds a reply made of an error number, two error strings and a list of rows, each carrying a KPI
 * id, type, period and monthly status as strings. Neither class has logic. The list is kept as
 * passed in and is null until setResult runs.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

import java.util.List;

/**
 * Reply of CMSC1105.
 */
public class KPIListResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Treat null and an empty list alike when showing rows, since either can arrive here.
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
     * monthly_status 0 meets the target, 1 above, 2 below.
     */
    public static class ResultBean {
        /**
         * kpi_id has the same name and String type as the kpi_id field of KPIDetailsRequestBean.
         */
        private String kpi_id;
        private String type;
        private String period;
        /**
         * monthly_status is compared as text, for example "2".equals(getMonthly_status()) for the
         * below case, which also handles null without throwing.
         */
        private String monthly_status;

        public String getKpi_id() {
            return kpi_id;
        }

        public void setKpi_id(String kpi_id) {
            this.kpi_id = kpi_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getMonthly_status() {
            return monthly_status;
        }

        public void setMonthly_status(String monthly_status) {
            this.monthly_status = monthly_status;
        }
    }
}
