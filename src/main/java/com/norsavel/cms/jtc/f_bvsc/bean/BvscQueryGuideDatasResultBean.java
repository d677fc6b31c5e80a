/*
 * Holds the parsed reply of the statistics query for one project. The reply has an error code, two
 * message strings, and a result that groups four blocks of counts: project, cases, units and
 * feedback. Gson fills the nested static classes by matching field names to JSON keys. Renaming a
 * field therefore breaks that field's mapping unless a @SerializedName is added, as is done for
 * the key "new". Every count arrives as a String, as in the zero samples shown, so callers must
 * parse it before doing any arithmetic.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description 大事件-统计分析-查询申请统计数据接口-返回结果
 */
public class BvscQueryGuideDatasResultBean {

    /**
     * errno : 0
     * result : {"project":{},"cases":{},"units":{},"feedback":{}}
     * errstr :
     * errstr_cn :
     */

    private int errno;
    /**
     * Stays null when the reply has no "result" key, so callers should check errno and null before
     * reaching into the nested blocks.
     */
    private ResultBean result;
    private String errstr;
    /**
     * A second message string kept beside errstr, bound to the JSON key errstr_cn by its exact
     * field name; like errstr, it may be empty, as in the sample above.
     */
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
     * Container for the four count blocks. Each block maps to its own JSON object, so any one can
     * be absent and null while the others are filled.
     */
    public static class ResultBean {
        /**
         * project : {"company_id":"0","project_id":"0","company_name":"","project_name":""}
         * cases : {"totle":"0","ack":"0","not_ack":"0","new":"0","complected":"0","in_progress":"0","start":"0"}
         * units : {"du_no":"0","keys_issued":"0"}
         * feedback : {"totle":"0","responded":"0","deleted":"0","reported":"0"}
         */

        private ProjectBean project;
        /**
         * Case counters split by state; in the sample all seven values are numeric strings of "0".
         */
        private CasesBean cases;
        private UnitsBean units;
        private FeedbackBean feedback;

        public ProjectBean getProject() {
            return project;
        }

        public void setProject(ProjectBean project) {
            this.project = project;
        }

        public CasesBean getCases() {
            return cases;
        }

        public void setCases(CasesBean cases) {
            this.cases = cases;
        }

        public UnitsBean getUnits() {
            return units;
        }

        public void setUnits(UnitsBean units) {
            this.units = units;
        }

        public FeedbackBean getFeedback() {
            return feedback;
        }

        public void setFeedback(FeedbackBean feedback) {
            this.feedback = feedback;
        }

        /**
         * Names the company and project the counts belong to. The ids stay strings, so a long id
         * such as the 14-digit one in the statistics sample (above the int maximum of 2147483647)
         * is carried without narrowing.
         */
        public static class ProjectBean {
            /**
             * company_id : 0
             * project_id : 0
             * company_name :
             * project_name :
             */

            private String company_id;
            private String project_id;
            private String company_name;
            private String project_name;

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }
        }

        /**
         * Field names must equal the server keys character for character, for example totle and
         * complected, because Gson binds by name. A field whose name differs from its key is
         * simply left null, with no error.
         */
        public static class CasesBean {
            /**
             * totle : 0
             * ack : 0
             * not_ack : 0
             * new : 0
             * complected : 0
             * in_progress : 0
             * start : 0
             */

            private String totle;
            private String ack;
            private String not_ack;
            /**
             * "new" is a Java keyword and cannot be a field name, so the field is called newX and
             * this annotation binds it to the JSON key "new".
             */
            @SerializedName("new")
            private String newX;
            private String complected;
            private String in_progress;
            private String start;

            public String getTotle() {
                return totle;
            }

            public void setTotle(String totle) {
                this.totle = totle;
            }

            public String getAck() {
                return ack;
            }

            public void setAck(String ack) {
                this.ack = ack;
            }

            public String getNewX() {
                return newX;
            }

            public void setNewX(String newX) {
                this.newX = newX;
            }

            public String getComplected() {
                return complected;
            }

            public void setComplected(String complected) {
                this.complected = complected;
            }

            public String getIn_progress() {
                return in_progress;
            }

            public void setIn_progress(String in_progress) {
                this.in_progress = in_progress;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            /**
             * The not_ack accessors sit after start's, but member order has no effect; binding is
             * by the field name not_ack.
             */
            public String getNot_ack() {
                return not_ack;
            }

            public void setNot_ack(String not_ack) {
                this.not_ack = not_ack;
            }
        }

        /**
         * Unit counts for the project (du_no and keys_issued), both carried as numeric strings.
         */
        public static class UnitsBean {
            /**
             * du_no : 0
             * keys_issued : 0
             */

            private String du_no;
            private String keys_issued;

            public String getDu_no() {
                return du_no;
            }

            public void setDu_no(String du_no) {
                this.du_no = du_no;
            }

            public String getKeys_issued() {
                return keys_issued;
            }

            public void setKeys_issued(String keys_issued) {
                this.keys_issued = keys_issued;
            }
        }

        /**
         * Feedback counters. Their totle key is distinct from the one in CasesBean because each
         * lives in its own nested JSON object.
         */
        public static class FeedbackBean {
            /**
             * totle : 0
             * responded : 0
             * deleted : 0
             * reported : 0
             */

            private String totle;
            private String responded;
            private String deleted;
            private String reported;

            public String getTotle() {
                return totle;
            }

            public void setTotle(String totle) {
                this.totle = totle;
            }

            public String getResponded() {
                return responded;
            }

            public void setResponded(String responded) {
                this.responded = responded;
            }

            public String getDeleted() {
                return deleted;
            }

            public void setDeleted(String deleted) {
                this.deleted = deleted;
            }

            public String getReported() {
                return reported;
            }

            public void setReported(String reported) {
                this.reported = reported;
            }
        }
    }
}
