/*
 * Holds one AI statistics query response: a numeric error code with two message strings, and a
 * result carrying totals, an accuracy rate, per-category breakdowns and per-type count lists for
 * unverified and verified items. All classes are plain holders with getters and setters and no
 * logic or validation. The per-type list entry type is what AIUnverfiedAdapter and
 * AIVerfiedAdapter bind, reading each entry's type name and count.
 */
package com.norsavel.cms.jtc.f_statistics.bean;

import java.util.List;

public class QueryAIVAStatisticsDataResultBean {

    /**
     * Numeric status of the response; nothing in this class checks or interprets its value.
     */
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
     * Result payload in which the unverified and verified sides mirror each other: each has a
     * count, a breakdown object of type UnverifiedsBean and a list of UnverifysBean entries.
     */
    public static class ResultBean {

        /**
         * Kept as a String, so this class does no numeric parsing, rounding or percent formatting
         * of the rate.
         */
        private String accuracy_rate;
        private int total_count;
        private int unverified_count;
        private UnverifiedsBean unverifieds;
        private int verified_count;
        /**
         * Typed as UnverifiedsBean like unverifieds, so both sides share the same three breakdown
         * counters.
         */
        private UnverifiedsBean verifieds;
        /**
         * Per-type counts for the unverified side; left unset it stays null, since no default list
         * is created.
         */
        private List<UnverifysBean> unverifys;

        public List<UnverifysBean> getVerifys() {
            return verifys;
        }

        public void setVerifys(List<UnverifysBean> verifys) {
            this.verifys = verifys;
        }

        /**
         * Verified-side per-type list, declared after its accessors but otherwise like unverifys,
         * including staying null when never set.
         */
        private List<UnverifysBean> verifys;

        public String getAccuracy_rate() {
            return accuracy_rate;
        }

        public void setAccuracy_rate(String accuracy_rate) {
            this.accuracy_rate = accuracy_rate;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getUnverified_count() {
            return unverified_count;
        }

        public void setUnverified_count(int unverified_count) {
            this.unverified_count = unverified_count;
        }

        public UnverifiedsBean getUnverifieds() {
            return unverifieds;
        }

        public void setUnverifieds(UnverifiedsBean unverifieds) {
            this.unverifieds = unverifieds;
        }

        public List<UnverifysBean> getUnverifys() {
            return unverifys;
        }

        public void setUnverifys(List<UnverifysBean> unverifys) {
            this.unverifys = unverifys;
        }

        public int getVerified_count() {
            return verified_count;
        }

        public void setVerified_count(int verified_count) {
            this.verified_count = verified_count;
        }

        public UnverifiedsBean getVerifieds() {
            return verifieds;
        }

        public void setVerifieds(UnverifiedsBean verifieds) {
            this.verifieds = verifieds;
        }




        /**
         * Three integer counters; an unset counter stays at the int default of 0, so a zero cannot
         * be told apart from a missing value.
         */
        public static class UnverifiedsBean {

            private int bc_count;
            private int nsd_count;
            private int pusl_count;

            public int getBc_count() {
                return bc_count;
            }

            public void setBc_count(int bc_count) {
                this.bc_count = bc_count;
            }

            public int getNsd_count() {
                return nsd_count;
            }

            public void setNsd_count(int nsd_count) {
                this.nsd_count = nsd_count;
            }

            public int getPusl_count() {
                return pusl_count;
            }

            public void setPusl_count(int pusl_count) {
                this.pusl_count = pusl_count;
            }
        }

        /**
         * One entry per type, with an id and a name as strings and an int count; the adapters show
         * the name and turn the count into text, so 7 is displayed as "7".
         */
        public static class UnverifysBean {

            private int count;
            private String type_id;
            private String type_name;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }
    }
}
