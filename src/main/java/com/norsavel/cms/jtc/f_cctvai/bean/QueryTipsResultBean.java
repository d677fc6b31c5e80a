/*
 * Holds the APP0039 answer, which has a status triple and a list of rows that pair a star rating
 * with its standard text. There is no logic beyond getters and setters.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0039 answer: one standard a star rating.
 */
public class QueryTipsResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called.
     */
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
         * The star rating is text. Sorting rows by it uses string order, so "10" would come before
         * "2", and numeric order needs parsing first.
         */
        private String star;
        /**
         * This is the standard text for the rating, returned exactly as stored.
         */
        private String star_standard;

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStar_standard() {
            return star_standard;
        }

        public void setStar_standard(String star_standard) {
            this.star_standard = star_standard;
        }
    }
}
