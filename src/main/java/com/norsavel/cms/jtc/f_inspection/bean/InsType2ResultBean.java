/*
 * Carries the findings answer for one checklist type: an error number, two message strings and the
 * list of findings. getResult hands back the very list given to setResult, not a copy, so a screen
 * that edits it edits the bean. When no list was set the result is null, and a caller handling the
 * empty case has to allow for that.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0509 answer: the findings of one checklist type (errno 7 when it has none).
 */
public class InsType2ResultBean {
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
     * One finding.
     */
    public static class ResultBean {
        /**
         * findings_id is an int here but a String in the CMSC0507 finding type and in the apply
         * request. Carrying a finding from this answer into a new inspection therefore needs a
         * conversion such as String.valueOf.
         */
        private int findings_id;
        private String findings_name;
        private String findings_name_en;

        public int getFindings_id() {
            return findings_id;
        }

        public void setFindings_id(int findings_id) {
            this.findings_id = findings_id;
        }

        public String getFindings_name() {
            return findings_name;
        }

        public void setFindings_name(String findings_name) {
            this.findings_name = findings_name;
        }

        public String getFindings_name_en() {
            return findings_name_en;
        }

        public void setFindings_name_en(String findings_name_en) {
            this.findings_name_en = findings_name_en;
        }
    }
}
