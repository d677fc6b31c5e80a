/*
 * Holds the case-statistics response: errno, errstr and errstr_cn beside a single ResultBean.
 * ResultBean carries the totle and not_ack counts and a CasesBean with one count per case stage.
 * Field names must match the JSON keys exactly, misspellings included. The only exception is
 * newCount, whose key is given by @SerializedName.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 申请维修案例统计结果实体类
 */
public class BvscCasesStatisticResultBean {

    /**
     * errno : 0
     * result : {"totle":2,"cases":{"new":1,"ack":0,"start":15,"in_progress":0,"complected":0},"not_ack":2}
     * errstr : Call worker api, Get_Urgent_and_Event event_data,Event data count 5,Read Ua13 ,return data
     * errstr_cn : Call worker api, Get_Urgent_and_Event event_data,Event data count 5,Read Ua13 ,return data
     */

    private int errno;
    /**
     * Null when the response lacks a result object.
     */
    private ResultBean result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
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

    public static class ResultBean {
        /**
         * totle : 2
         * cases : {"new":1,"ack":0,"start":15,"in_progress":0,"complected":0}
         * not_ack : 2
         */

        private int totle;
        private CasesBean cases;
        private int not_ack;

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public CasesBean getCases() {
            return cases;
        }

        public void setCases(CasesBean cases) {
            this.cases = cases;
        }

        public int getNot_ack() {
            return not_ack;
        }

        public void setNot_ack(int not_ack) {
            this.not_ack = not_ack;
        }

        /**
         * Per-stage counts. An absent key reads as 0, so a missing stage looks the same as an
         * empty one.
         */
        public static class CasesBean {
            /**
             * new : 1
             * ack : 0
             * start : 15
             * in_progress : 0
             * complected : 0
             */

            @SerializedName("new")
            private int newCount;
            private int ack;
            private int start;
            private int in_progress;
            /**
             * Like totle, the spelling follows the key, and an absent key leaves the count at 0.
             */
            private int complected;

            public int getAck() {
                return ack;
            }

            public void setAck(int ack) {
                this.ack = ack;
            }

            /**
             * Returns the count from the JSON key "new". Since new is a Java keyword, it cannot be
             * a field name, so the field is newCount and the accessors are named NewX.
             */
            public int getNewX() {
                return newCount;
            }

            public void setNewX(int newCount) {
                this.newCount = newCount;
            }

            public int getComplected() {
                return complected;
            }

            public void setComplected(int complected) {
                this.complected = complected;
            }


            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getIn_progress() {
                return in_progress;
            }

            public void setIn_progress(int in_progress) {
                this.in_progress = in_progress;
            }

        }
    }
}
