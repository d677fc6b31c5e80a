/*
 * Holds the answer of the defect statistic. It has an outer envelope with errno and the error
 * texts, a ResultBean with the total, and one DefectBean per component group with its count.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1065 answer: the defects by component group.
 */
public class BvscCasesDefectStatisticResultBean {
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
     * totle defects and one row per component group.
     */
    public static class ResultBean {
        /**
         * totle is an int and is not derived from the rows. Nothing here adds up the cnt values,
         * so the two can disagree if the answer says so.
         */
        private int totle;
        /**
         * Null until set, like result above. Readers go from result to defect and check each for
         * null.
         */
        private List<DefectBean> defect;

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public List<DefectBean> getDefect() {
            return defect;
        }

        public void setDefect(List<DefectBean> defect) {
            this.defect = defect;
        }

        /**
         * cnt defects in component_group (a number as text).
         */
        public static class DefectBean {
            private String component_group;
            /**
             * Text, so a caller that sums or charts it must parse it, for example "12" to 12. A
             * null or non-numeric value would make Integer.parseInt throw.
             */
            private String cnt;

            public String getComponent_group() {
                return component_group;
            }

            public void setComponent_group(String component_group) {
                this.component_group = component_group;
            }

            public String getCnt() {
                return cnt;
            }

            public void setCnt(String cnt) {
                this.cnt = cnt;
            }
        }
    }
}
