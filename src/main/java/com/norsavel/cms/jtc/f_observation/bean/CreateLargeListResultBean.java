/*
 * Wraps the reply's error number and texts around a nested result that holds one apply_id. result
 * is null until set, so callers must check it before reading getResult().getApply_id().
 */
package com.norsavel.cms.jtc.f_observation.bean;

/**
 * Reply of CMSC0612: the id of the observation event just created.
 */
public class CreateLargeListResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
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
     * A static nested class, so it can be built without an outer instance. apply_id is the same
     * key that CloseLargeEventRequestBean, CloseObsListRequestBean and ObsApplyRequestBean send.
     */
    public static class ResultBean {
        private String apply_id;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }
    }
}
