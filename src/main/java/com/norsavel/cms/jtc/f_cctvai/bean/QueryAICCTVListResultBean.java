/*
 * Holds one page of alert rows from the APP0014 answer. It pairs a status triple (errno, errstr,
 * errstr_cn) with a list of ResultBean rows. Every member is a plain getter or setter with no
 * checks or logic, so whatever values are set are returned unchanged.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0014 answer: one page of alerts.
 */
public class QueryAICCTVListResultBean {

    /**
     * This is a primitive int, so it reads 0 until setErrno is called, and an unset status cannot
     * be told apart from a status of 0.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called, so code reading the page has to handle a null list
     * as well as an empty one.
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

    /**
     * One alert row.
     */
    public static class ResultBean {
        /**
         * id, block, camera_no and type_name are all kept as raw strings; nothing here parses,
         * trims or validates them.
         */
        private String id;
        private String block;
        private String camera_no;
        private String type_name;
        /** yyyy-MM-dd HH:mm:ss */
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getCamera_no() {
            return camera_no;
        }

        public void setCamera_no(String camera_no) {
            this.camera_no = camera_no;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * This returns the time text as stored; turning it into a date needs parsing against the
         * pattern noted on the field, and a null or malformed value would fail there.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
