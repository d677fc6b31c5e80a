/*
 * Wraps a reply made of an error number, two error strings and one nested ResultBean that holds
 * nine string fields describing a single record. The outer class and the nested class are both
 * plain holders: values go in through setters and come back unchanged through getters. The nested
 * object is null until setResult is called.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.bean;

/**
 * Reply of CMSC1104.
 */
public class AuthVstDetailsResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is a single ResultBean, not a list, so the reply holds at most one record, and callers
     * must check it for null before reading it.
     */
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
     * compliance and summon are 1 for yes, 2 for no; photo holds relative paths joined with "|".
     */
    public static class ResultBean {
        private String type_id;
        private String type;
        private String user_name;
        /**
         * visit_date and create_time are kept as text with no parsing, so their format is whatever
         * the setter received.
         */
        private String visit_date;
        private String create_time;
        /**
         * compliance and summon are Strings, so a flag is tested as text, for example
         * "1".equals(getCompliance()), which is false for null instead of throwing.
         */
        private String compliance;
        private String summon;
        private String description;
        /**
         * photo is one String. A value such as a|b holds two paths, and a caller splitting it must
         * escape the pipe as "\\|", because String.split takes a regular expression.
         */
        private String photo;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getVisit_date() {
            return visit_date;
        }

        public void setVisit_date(String visit_date) {
            this.visit_date = visit_date;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCompliance() {
            return compliance;
        }

        public void setCompliance(String compliance) {
            this.compliance = compliance;
        }

        public String getSummon() {
            return summon;
        }

        public void setSummon(String summon) {
            this.summon = summon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
