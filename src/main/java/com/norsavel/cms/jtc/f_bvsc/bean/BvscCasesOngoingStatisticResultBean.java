/*
 * Holds the answer of the ongoing-case statistic. It has the envelope with errno and the error
 * texts, a ResultBean with the total, and an OngoingCasesBean with four age buckets.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1064 answer: the ongoing cases by age.
 */
public class BvscCasesOngoingStatisticResultBean {
    private int errno;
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

    /**
     * totle ongoing cases, split by days open.
     */
    public static class ResultBean {
        /**
         * totle is carried apart from the buckets. Nothing here checks that they add up to it, for
         * example buckets of 3, 2, 1 and 0 against a totle of 6.
         */
        private int totle;
        /**
         * Null until set. If an answer lacks it, the buckets cannot be reached, so readers check
         * it before reading the days.
         */
        private OngoingCasesBean ongoing_cases;

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public OngoingCasesBean getOngoing_cases() {
            return ongoing_cases;
        }

        public void setOngoing_cases(OngoingCasesBean ongoing_cases) {
            this.ongoing_cases = ongoing_cases;
        }

        /**
         * days1: up to 7 days, days2: 8-10, days3: 11-14, days4: over 14.
         */
        public static class OngoingCasesBean {
            /**
             * By the ranges above, a case open 7 days counts in days1, one open 8 days in days2,
             * 14 days in days3 and 15 days in days4. Each bucket is an int, so it reads 0 when
             * never set.
             */
            private int days1;
            private int days2;
            private int days3;
            private int days4;

            public int getDays1() {
                return days1;
            }

            public void setDays1(int days1) {
                this.days1 = days1;
            }

            public int getDays2() {
                return days2;
            }

            public void setDays2(int days2) {
                this.days2 = days2;
            }

            public int getDays3() {
                return days3;
            }

            public void setDays3(int days3) {
                this.days3 = days3;
            }

            public int getDays4() {
                return days4;
            }

            public void setDays4(int days4) {
                this.days4 = days4;
            }
        }
    }
}
