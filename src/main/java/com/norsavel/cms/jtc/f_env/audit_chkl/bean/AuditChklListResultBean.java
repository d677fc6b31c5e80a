/*
 * Holds a decoded CMSC1101 reply: errno, errstr and errstr_cn at the top and one ResultBean per
 * checklist in result. Every row field is a String, status included, so the codes listed on
 * ResultBean are compared as text, for example "12" for rejected rather than 12.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

import java.util.List;

/**
 * Reply of CMSC1101: one page of audit checklists.
 */
public class AuditChklListResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result is null until setResult is called.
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
     * status 0/1 audited, 2 closure acknowledged, 3 acknowledged, 4 rectified, 5 verified, 6 closed, 12 rejected.
     */
    public static class ResultBean {
        /**
         * chkl_id has the same name as the chkl_id field sent by QueryAuditChklDetailsRequestBean,
         * AuditChklDetailsOperateRequestBean, AuditChklRemarksRequestBean and
         * QueryRMK_NCDetailsRequestBean.
         */
        private String chkl_id;
        private String period;
        private String create_time;
        private String user_name;
        /**
         * In the list above, both "0" and "1" mean audited, so a test for the audited state must
         * accept either value.
         */
        private String status;

        public String getChkl_id() {
            return chkl_id;
        }

        public void setChkl_id(String chkl_id) {
            this.chkl_id = chkl_id;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
