/*
 * Holds a project's members grouped by company. It is the fullest of the member answers: each
 * member adds phone and face_img to the id, name and role strings. There is no per-person
 * selection flag here, unlike the add and remove lists. The getters return the stored lists
 * themselves, so edits through them change the bean.
 */
package com.norsavel.cms.jtc.f_member.bean;

import java.util.List;

/**
 * CMSC0201 answer: the project's members grouped by company.
 */
public class QueryMemberResultBean {
    /**
     * errno is a primitive int, so it reads 0 when never set.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result is null until set. Check it, and each company's user_list, before iterating.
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
     * One company and its members in the project. company_type is "00" developer, "01" main
     * contractor, "02" subcontractor or "03" consultant.
     */
    public static class ResultBean {
        private String company_id;
        private String company_name;
        /**
         * Keep company_type as the two-digit text, leading zero included, and compare it with
         * equals. Parsing it as an int would make "00" and "0" the same value.
         */
        private String company_type;
        private List<UserListBean> user_list;

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        /**
         * One member. face_img is a file name that is appended to NetApi.IMG_SHOW_URL.
         */
        public static class UserListBean {
            /**
             * user_id is the only identifier a member carries.
             */
            private String user_id;
            private String user_name;
            private String role_name;
            private String role_name_en;
            /**
             * phone is present only in this answer. The member add and remove lists have no phone
             * field.
             */
            private String phone;
            /**
             * face_img is stored as received. Concatenating a null value onto a base URL yields
             * the text "null", so check it before building an image address.
             */
            private String face_img;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public String getRole_name_en() {
                return role_name_en;
            }

            public void setRole_name_en(String role_name_en) {
                this.role_name_en = role_name_en;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }
        }
    }
}
