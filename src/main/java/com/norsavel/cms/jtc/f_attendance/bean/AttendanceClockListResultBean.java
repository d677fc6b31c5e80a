/*
 * Holds the parsed answer of the monthly attendance query: an error number, two error texts, and a
 * list of per-day rows. Each nested row carries a day label and that day's clock-in and clock-out
 * times and places, all kept as strings and read back through plain getters and setters.
 */
package com.norsavel.cms.jtc.f_attendance.bean;

import java.util.List;

/**
 * CMSC0902 answer: one row a day of the month.
 */
public class AttendanceClockListResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Stays null unless it is set, so an answer without a list leaves nothing to iterate.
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
     * One day. Times and locations are "" when that step was not done.
     */
    public static class ResultBean {
        /**
         * The day label as the answer gives it; nothing here parses it into a date.
         */
        private String date_desc;
        /**
         * A day with a clock-in but no clock-out has in_time filled and out_time empty, so each
         * pair is read separately.
         */
        private String in_time;
        private String in_location;
        private String out_time;
        private String out_location;

        public String getDate_desc() {
            return date_desc;
        }

        public void setDate_desc(String date_desc) {
            this.date_desc = date_desc;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getIn_location() {
            return in_location;
        }

        public void setIn_location(String in_location) {
            this.in_location = in_location;
        }

        public String getOut_time() {
            return out_time;
        }

        public void setOut_time(String out_time) {
            this.out_time = out_time;
        }

        public String getOut_location() {
            return out_location;
        }

        public void setOut_location(String out_location) {
            this.out_location = out_location;
        }
    }
}
