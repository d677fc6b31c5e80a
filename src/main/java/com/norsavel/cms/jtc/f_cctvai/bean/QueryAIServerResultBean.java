/*
 * Holds the APP0019 answer: a status triple and a list of model servers, each with a name and an
 * int status. The class has no logic beyond getters and setters.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0019 answer.
 */
public class QueryAIServerResultBean {

    /**
     * This is a primitive int, so it reads 0 when never set.
     */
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

    /**
     * The status here is an int, while the home device list in QueryAIVAHomeDeviceListsResultBean
     * carries online_status as a String "1" or "2", so the two need converting before comparison.
     */
    public static class ResultBean {
        private String server_name;
        /** 1 online, 2 offline. */
        private int status;

        public String getServer_name() {
            return server_name;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        /**
         * This returns 0 when status was never set, which matches neither 1 nor 2, so a test
         * written as != 2 would count such a row as online.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
