/*
 * Holds one page of the appointment list. errno and the error texts describe the outcome, and
 * result holds the rows, each a ResultBean with its case, flat and time slot as strings. Nothing
 * here parses the dates or times, so a caller that needs them as values must parse appt_date and
 * the two times itself.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1020 answer: one page of appointments.
 */
public class BvscApptListResultBean {
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int errno;
    /**
     * Null until set. An empty list and a null list are different states, and the bean does not
     * turn one into the other.
     */
    private List<ResultBean> result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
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

    /**
     * One appointment; appt_date as yyyy-MM-dd, the times as HH:mm.
     */
    public static class ResultBean {
        private String apply_id;
        private String unit_id;
        private String unit_sn;
        private String owner_name;
        private String case_sn;
        private String appt_date;
        /**
         * A slot such as 09:00 to 10:30 arrives as two separate strings. Their order is not
         * checked here, so an end earlier than the start passes through.
         */
        private String appt_start_time;
        private String appt_end_time;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getCase_sn() {
            return case_sn;
        }

        public void setCase_sn(String case_sn) {
            this.case_sn = case_sn;
        }

        public String getAppt_date() {
            return appt_date;
        }

        public void setAppt_date(String appt_date) {
            this.appt_date = appt_date;
        }

        public String getAppt_start_time() {
            return appt_start_time;
        }

        public void setAppt_start_time(String appt_start_time) {
            this.appt_start_time = appt_start_time;
        }

        public String getAppt_end_time() {
            return appt_end_time;
        }

        public void setAppt_end_time(String appt_end_time) {
            this.appt_end_time = appt_end_time;
        }
    }
}
