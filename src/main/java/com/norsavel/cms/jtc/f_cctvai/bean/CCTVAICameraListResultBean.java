/*
 * Holds the error envelope and the list of cameras, each with an address, a name and a location
 * text; getters and setters pass the fields and the list through unchanged.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0016 answer: the cameras of the project.
 */
public class CCTVAICameraListResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until set; getResult returns this same list object.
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
         * Held as text; the details, list and filter beans carry a field of the same name
         * camera_ip, and FilterBean also keeps camera_name beside it.
         */
        private String camera_ip;
        private String camera_name;
        private String proj_location;

        public String getCamera_ip() {
            return camera_ip;
        }

        public void setCamera_ip(String camera_ip) {
            this.camera_ip = camera_ip;
        }

        public String getCamera_name() {
            return camera_name;
        }

        public void setCamera_name(String camera_name) {
            this.camera_name = camera_name;
        }

        public String getProj_location() {
            return proj_location;
        }

        public void setProj_location(String proj_location) {
            this.proj_location = proj_location;
        }
    }
}
