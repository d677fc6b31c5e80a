/*
 * Carries a query answer: an errno code, the errstr and errstr_cn texts, and a list of ResultBean
 * entries, each pairing a defect_id with its defect_name. The class only stores and returns these
 * values and leaves every test of errno or of the list to the code that reads it.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1004 answer: the defect descriptions.
 */
public class BvscQueryDescriptionResultBean {
    private int errno;
    /**
     * Null until setResult is called; the list passed in is kept as the same reference, not
     * copied.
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
     * One description.
     */
    public static class ResultBean {
        private String defect_id;
        private String defect_name;

        public String getDefect_id() {
            return defect_id;
        }

        public void setDefect_id(String defect_id) {
            this.defect_id = defect_id;
        }

        public String getDefect_name() {
            return defect_name;
        }

        public void setDefect_name(String defect_name) {
            this.defect_name = defect_name;
        }
    }
}
