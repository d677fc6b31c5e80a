/*
 * Holds the reply listing the choices for one level of a flat's location: errno, the two error
 * texts and a list of rows. Each row has block, storey and units fields, all as strings.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1002 answer: the values of the asked level; each row fills the field of
 * that level.
 */
public class BvscFlatInfoLocationResultBean {
    private int errno;
    /**
     * A null result, when the reply omits it, differs from an empty list of choices, so a reader
     * checks for both.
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
     * One choice.
     */
    public static class ResultBean {
        /**
         * A reader takes from each row only the field for the level it asked for. These values fit
         * the block, storey and units fields of the flat list and feedback list requests, which
         * share these names.
         */
        private String block;
        private String storey;
        private String units;

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getStorey() {
            return storey;
        }

        public void setStorey(String storey) {
            this.storey = storey;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }
}
