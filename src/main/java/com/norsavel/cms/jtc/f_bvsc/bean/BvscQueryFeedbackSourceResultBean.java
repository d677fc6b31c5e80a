/*
 * Carries a query answer: an errno code, the errstr and errstr_cn texts, and a list of ResultBean
 * entries, each pairing a source_id with its source_name. Every value is stored and returned as
 * given, with no test of errno and no check on the list.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1056 answer: the feedback sources.
 */
public class BvscQueryFeedbackSourceResultBean {
    private int errno;
    /**
     * Null until setResult runs; the caller's list is kept by reference.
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
     * One source.
     */
    public static class ResultBean {
        private String source_id;
        private String source_name;

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }
    }
}
