/*
 * Carries a query answer: an errno code, the errstr and errstr_cn texts, and a list of ResultBean
 * entries, each pairing a category_id with its category_name. Values are stored and returned
 * unchanged, and nothing here checks whether errno marks an error or whether the list is empty.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1057 answer: the feedback categories.
 */
public class BvscQueryFeedbackCategoryyResultBean {
    /**
     * An int, so it reads 0 until setErrno stores another value.
     */
    private int errno;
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
     * One category.
     */
    public static class ResultBean {
        private String category_id;
        private String category_name;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }
}
