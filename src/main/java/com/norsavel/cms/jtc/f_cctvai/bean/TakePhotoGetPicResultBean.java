/*
 * Models the reply to a camera snapshot request: an error envelope of a number and two texts, plus
 * a nested result with where the picture sits and when it was taken. Callers reach those two
 * values through getResult and then the nested getters.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * APP0069 answer: the snapshot a camera took.
 */
public class TakePhotoGetPicResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until setResult is called, so callers must check it before calling getCapture_url or
     * getCapture_time.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be built and filled without an outer instance.
     */
    public static class ResultBean {
        /** Path under /getfile. */
        private String capture_url;
        /**
         * Kept as plain text; this class does no date parsing or format check.
         */
        private String capture_time;

        public String getCapture_url() {
            return capture_url;
        }

        public void setCapture_url(String capture_url) {
            this.capture_url = capture_url;
        }

        public String getCapture_time() {
            return capture_time;
        }

        public void setCapture_time(String capture_time) {
            this.capture_time = capture_time;
        }
    }
}
