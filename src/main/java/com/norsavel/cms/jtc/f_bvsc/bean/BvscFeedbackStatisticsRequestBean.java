/*
 * Holds the reply with feedback counts: errno, the two error texts, and a result that nests a
 * total and a breakdown by status. The result is two levels deep, so a reader walks from result to
 * feedback to the count fields, checking each level for null.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1066 answer: the feedback counts by status. (Named "Request" by its
 * caller; it is the answer.)
 */
public class BvscFeedbackStatisticsRequestBean {
    private int errno;
    /**
     * result is a single object, not a list. When the reply leaves it out, getResult returns null
     * and the nested counts cannot be reached without a check.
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

    /**
     * totle feedback and the counts by status.
     */
    public static class ResultBean {
        /**
         * totle is a field of its own. Nothing here computes it from the three counts, so it is
         * read as given rather than summed.
         */
        private int totle;
        private FeedbackBean feedback;

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public FeedbackBean getFeedback() {
            return feedback;
        }

        public void setFeedback(FeedbackBean feedback) {
            this.feedback = feedback;
        }

        /**
         * Feedback counts by status.
         */
        public static class FeedbackBean {
            /**
             * The three counts line up with the status values "0", "1" and "9" of the feedback
             * list request, so each count can be paired with the list filtered by that status. As
             * ints, each count reads 0 when absent.
             */
            private int reported;
            private int responded;
            private int deleted;

            public int getReported() {
                return reported;
            }

            public void setReported(int reported) {
                this.reported = reported;
            }

            public int getResponded() {
                return responded;
            }

            public void setResponded(int responded) {
                this.responded = responded;
            }

            public int getDeleted() {
                return deleted;
            }

            public void setDeleted(int deleted) {
                this.deleted = deleted;
            }
        }
    }
}
