/*
 * Holds a reply made of an error number, two error strings and a list of nested ResultBean rows,
 * each with five string fields. The list and each row are plain holders with no logic. The list is
 * stored as given and stays null until setResult is called.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

import java.util.List;

/**
 * Reply of CMSC1103.
 */
public class AuthVstListResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result may be null or empty, and a caller that iterates over it has to handle both cases.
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
     * summon 1 when a summons was issued.
     */
    public static class ResultBean {
        private String visit_id;
        private String type;
        private String visit_date;
        /**
         * creator_id is a plain string like the other row fields, with no format enforced.
         */
        private String creator_id;
        /**
         * summon is a String, so the check is a text comparison such as "1".equals(getSummon()),
         * which gives false for null without throwing.
         */
        private String summon;

        public String getVisit_id() {
            return visit_id;
        }

        public void setVisit_id(String visit_id) {
            this.visit_id = visit_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVisit_date() {
            return visit_date;
        }

        public void setVisit_date(String visit_date) {
            this.visit_date = visit_date;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public String getSummon() {
            return summon;
        }

        public void setSummon(String summon) {
            this.summon = summon;
        }
    }
}
