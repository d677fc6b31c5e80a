/*
 * Holds the reply's error number and texts and the items of one event. Each item is a check_id
 * with its title, secondary_region, status and msg_num. result is null until set, and unlike
 * ObsDateListResultBean this reply has no int counters, since every item field is a String.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import java.util.List;

/**
 * Reply of CMSC0610: the observation items of one event.
 */
public class ObsListChildResultBean {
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
     * One observation item; msg_num is its unread count as text.
     */
    public static class ResultBean {
        /**
         * check_id is the key that ObsDetailsRequestBean and CloseObsListRequestBean send to act
         * on this item.
         */
        private String check_id;
        private String title;
        /**
         * Of the location pair that the request beans send, only secondary_region comes back per
         * item; block is not part of this record.
         */
        private String secondary_region;
        private String status;
        /**
         * Because msg_num is a String, a numeric use needs Integer.parseInt, which throws on null
         * or non-digit text.
         */
        private String msg_num;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSecondary_region() {
            return secondary_region;
        }

        public void setSecondary_region(String secondary_region) {
            this.secondary_region = secondary_region;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(String msg_num) {
            this.msg_num = msg_num;
        }
    }
}
