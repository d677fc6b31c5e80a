/*
 * Holds the category reply: the error fields and a list of ResultBean rows, each pairing an id
 * with its category text. The list is null until set and is kept as the same object that was
 * passed in.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1215: the safety categories.
 */
public class QueryCategoriesResultBean {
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
        /**
         * Both values are Strings and null until set. Setting one leaves the other untouched, so a
         * row is complete only when both are set.
         */
        private String category_id;
        private String category;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
