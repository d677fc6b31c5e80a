/*
 * Holds a decoded CMSC0706 reply: the error triple at the top and one ResultBean per block in
 * result. Ids and texts are Strings, while the five counters are ints, so a counter that is never
 * set reads as 0 rather than null. Nothing here adds up or checks the counters. A caller that
 * wants a block total sums them itself: ongoing 3, submit 2, confirm 4, return 1 and na 0 give 10.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

import java.util.List;

/**
 * Answer of CMSC0706: per block (apply), the number of scan items in each state.
 */
public class CTSCanSummaryResultBean {
    /**
     * errno is an int and stays 0 if never set.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result is null until setResult is called, so it needs a check before it is iterated.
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
         * apply_id has the same name as the apply_id field that CTSCanQueryListRequestBean and
         * CTSCanDetailsRequestBean send.
         */
        private String apply_id;
        private String block_info;
        private String apply_time;
        /**
         * status is the block's own status as text, kept apart from the per-state counters below.
         */
        private String status;
        /**
         * By name, the five counters line up with the item states listed for CMSC0702: ongoing,
         * submitted, confirmed, returned and N/A.
         */
        private int ongoing_cnt;
        private int submit_cnt;
        private int confirm_cnt;
        private int return_cnt;
        private int na_cnt;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getBlock_info() {
            return block_info;
        }

        public void setBlock_info(String block_info) {
            this.block_info = block_info;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getOngoing_cnt() {
            return ongoing_cnt;
        }

        public void setOngoing_cnt(int ongoing_cnt) {
            this.ongoing_cnt = ongoing_cnt;
        }

        public int getSubmit_cnt() {
            return submit_cnt;
        }

        public void setSubmit_cnt(int submit_cnt) {
            this.submit_cnt = submit_cnt;
        }

        public int getConfirm_cnt() {
            return confirm_cnt;
        }

        public void setConfirm_cnt(int confirm_cnt) {
            this.confirm_cnt = confirm_cnt;
        }

        public int getReturn_cnt() {
            return return_cnt;
        }

        public void setReturn_cnt(int return_cnt) {
            this.return_cnt = return_cnt;
        }

        public int getNa_cnt() {
            return na_cnt;
        }

        public void setNa_cnt(int na_cnt) {
            this.na_cnt = na_cnt;
        }
    }
}
