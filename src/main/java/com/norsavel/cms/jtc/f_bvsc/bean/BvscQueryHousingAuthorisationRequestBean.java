/*
 * Holds a list answer in which each ResultBean describes one person by owner_id, title, name,
 * phone and email, alongside errno and the errstr and errstr_cn texts. All values are stored and
 * returned unchanged, and nothing is checked.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1013 answer: the persons the owner authorised for the flat. (Named
 * "Request" by its callers; it is the answer.)
 */
public class BvscQueryHousingAuthorisationRequestBean {
    private int errno;
    /**
     * Holds the caller's list reference directly. It stays null if setResult is never called, so a
     * reader may get null as well as an empty list.
     */
    private List<ResultBean> result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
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
     * One authorised person.
     */
    public static class ResultBean {
        /**
         * Every field is a String, so identifiers and phone numbers keep their text exactly as
         * set, including any leading zeros.
         */
        private String owner_id;
        private String title;
        private String name;
        private String phone;
        private String email;

        public String getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
