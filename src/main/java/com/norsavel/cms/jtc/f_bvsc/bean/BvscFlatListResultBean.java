/*
 * Holds one page of the flat list reply. Alongside errno and the two error texts, it carries a
 * list of rows, each pairing a flat's unit_id with its unit_sn.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1001 answer: one page of flats.
 */
public class BvscFlatListResultBean {
    private int errno;
    /**
     * A null result, when the reply omits it, differs from an empty page, so a reader checks for
     * both before iterating.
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
     * One flat.
     */
    public static class ResultBean {
        /**
         * unit_id is the key a caller passes on, for example to the requests that take a unit_id.
         * unit_sn is the text shown for the flat.
         */
        private String unit_id;
        private String unit_sn;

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
    }
}
