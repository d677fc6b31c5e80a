/*
 * Holds the case-list response: the status fields errno, errstr and errstr_cn, plus a result list
 * of per-case ResultBean rows. Every field name matches its JSON key exactly. The one exception is
 * verifiedCountSpaced, which uses Gson's @SerializedName to pick up a key containing a space. The
 * class only stores values, and reading errno and the list is left to callers.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 申请维修案例列表结果实体类
 */
public class BvscCasesListResultBean {


    /**
     * errno : 0
     * errstr : 已经返回符合条件的所有工作
     * errstr_cn : 已经返回符合条件的所有工作
     * result : [{"reported_date":"2018-6-21 00:30","status":"Started","case_sn":"2018062100001","unit_sn":"编号","owner_name":"测试员 ","ongoing_count":"5","repaired_count":"4","verified_count":"2","apply_id":""},{"reported_date":"2018-6-21 00:30","status":"Started","case_sn":"2018062100001","unit_sn":"编号","owner_name":"测试员 ","ongoing_count":"4","repaired_count":"4","verified_count":"2","apply_id":""}]
     */

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null when the response has no result key. An empty JSON array gives an empty list.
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
     * One row per case. The counts are int even though the sample JSON quotes them: Gson parses a
     * quoted number such as "5" into an int, but a non-numeric string such as "" fails the whole
     * parse.
     */
    public static class ResultBean {
        /**
         * reported_date : 2018-6-21 00:30
         * status : Started
         * case_sn : 2018062100001
         * unit_sn : 编号
         * owner_name : 测试员
         * ongoing_count : 5
         * repaired_count : 4
         * verified_count : 2
         * apply_id :
         */

        private String reported_date;
        private String status;
        private String case_sn;
        private String unit_sn;

        /**
         * Holds the verified_count key spelled with an underscore. The spaced spelling is kept
         * apart in verifiedCountSpaced.
         */
        public int getVerified_count() {
            return verified_count;
        }

        public void setVerified_count(int verified_count) {
            this.verified_count = verified_count;
        }

        private String owner_name;
        private int ongoing_count;
        private int repaired_count;
        private int verified_count;
        /**
         * Empty in the sample rows. It is kept as a string and not checked here.
         */
        private String apply_id;

        /**
         * Accessor pair for verifiedCountSpaced. It returns 0 when the response only uses the
         * underscore key.
         */
        public int get_$Verified_count242() {
            return verifiedCountSpaced;
        }

        public void set_$Verified_count242(int verifiedCountSpaced) {
            this.verifiedCountSpaced = verifiedCountSpaced;
        }

        /**
         * Keys are matched literally, so "verified _count" with its space maps here while
         * "verified_count" maps to verified_count. If a response carries both keys, both fields
         * are filled.
         */
        @SerializedName("verified _count")
        private int verifiedCountSpaced;

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCase_sn() {
            return case_sn;
        }

        public void setCase_sn(String case_sn) {
            this.case_sn = case_sn;
        }


        public String getReported_date() {
            return reported_date;
        }

        public void setReported_date(String reported_date) {
            this.reported_date = reported_date;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public int getOngoing_count() {
            return ongoing_count;
        }

        public void setOngoing_count(int ongoing_count) {
            this.ongoing_count = ongoing_count;
        }

        public int getRepaired_count() {
            return repaired_count;
        }

        public void setRepaired_count(int repaired_count) {
            this.repaired_count = repaired_count;
        }


        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }
    }
}
