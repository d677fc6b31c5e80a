/*
 * Holds the attendance reply: the error fields plus a list of ResultBean rows, each with a name, a
 * designation and a count. The list stays null until setResult is called. It is stored as given,
 * not copied, so later changes to the passed list show through getResult.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1235: how often each person attended in the month range.
 */
public class QueryAttendanceListResultBean {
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

    public static class ResultBean {
        private String user_name;
        private String designation;
        /**
         * The count is a String, not a number, so callers must parse it before any arithmetic. It
         * is null if never set.
         */
        private String count;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
