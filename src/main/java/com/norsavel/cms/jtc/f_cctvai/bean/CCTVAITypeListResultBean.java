/*
 * Holds the error envelope and the list of alert types, each a String id with its name; getters
 * and setters pass them through.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0015 answer: the alert types.
 */
public class CCTVAITypeListResultBean {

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
         * A String, unlike the int type_id of CTSCanCDTypeResultBean, so it goes straight into the
         * String type_id of FilterBean and the request beans. FilterBean also has type_name to
         * keep the name beside it.
         */
        private String type_id;
        private String type_name;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
