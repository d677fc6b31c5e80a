/*
 * Holds the focus area reply: the error fields and a list of ResultBean rows, each pairing an id
 * with its focus area text. The list is null until set and is kept as the passed object.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1214.
 */
public class QueryFocusAreaResultBean {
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
         * The id and the text are set separately, so a row carries both only once both setters
         * have run; either reads null otherwise.
         */
        private String focus_area_id;
        private String focus_area;

        public String getFocus_area_id() {
            return focus_area_id;
        }

        public void setFocus_area_id(String focus_area_id) {
            this.focus_area_id = focus_area_id;
        }

        public String getFocus_area() {
            return focus_area;
        }

        public void setFocus_area(String focus_area) {
            this.focus_area = focus_area;
        }
    }
}
