/*
 * Mirrors the reply's JSON: three status fields at the top and a result list of ResultBean rows,
 * each pairing a display name with a URL. Nothing is validated, and result stays null unless the
 * reply or a setter fills it.
 */
package com.norsavel.cms.jtc.home.bean;

import java.util.List;

/**
 * CMSC0106 answer: the project's VR panoramas, each a name and the page that shows it.
 */
public class GetVRURLResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Rows keep the order the reply gives. The list may arrive empty or be null, and a caller must
     * handle both before walking it.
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
     * One panorama.
     */
    public static class ResultBean {
        private String vr_name;
        private String vr_url;

        public String getVr_name() {
            return vr_name;
        }

        public void setVr_name(String vr_name) {
            this.vr_name = vr_name;
        }

        public String getVr_url() {
            return vr_url;
        }

        public void setVr_url(String vr_url) {
            this.vr_url = vr_url;
        }
    }
}
