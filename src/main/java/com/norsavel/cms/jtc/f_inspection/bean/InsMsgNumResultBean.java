/*
 * Holds the unread-count answer: an error number, two message strings and a list of per-category
 * counts. The list is stored and returned as the same reference, so a caller reads exactly the
 * entries the setter was given. With no setter call, result stays null and errno stays 0.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0510 answer: one count per inspection category (A safety, B environment, C quality, D defect).
 */
public class InsMsgNumResultBean {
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
     * One category code and its count.
     */
    public static class ResultBean {
        private String type;
        /**
         * cnt is a primitive int, so an entry whose count was never set reads 0, not null.
         */
        private int cnt;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }
    }
}
