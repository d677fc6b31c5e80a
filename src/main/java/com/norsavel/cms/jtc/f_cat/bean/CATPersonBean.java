/*
 * Holds the error envelope and a two-level tree of people. Each company is a ResultBean, and each
 * person inside it is a UserListBean. Only the two nested classes implement Serializable, so a
 * company or a person can be serialized on its own, while the outer answer class does not
 * implement it. Getters hand back the stored lists themselves, not copies.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of CMSC0105: the responsible persons of a project, grouped by company.
 */
public class CATPersonBean {
    /**
     * An int like the other answers' errno, so it reads 0 if never set.
     */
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
     * One company and its users.
     */
    public static class ResultBean implements Serializable {
        private String company_name;
        /**
         * Serializing a ResultBean also serializes this list, so the list object put here must
         * itself be serializable, as ArrayList is.
         */
        private List<UserListBean> user_list;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        /**
         * One person; selected persons are passed between screens and sent as user_list.
         */
        public static class UserListBean implements Serializable {
            /**
             * Neither nested class declares a serialVersionUID, so Java derives one from the class
             * shape. Adding, removing or retyping a field changes it, and a form written with the
             * old shape no longer reads back.
             */
            private String user_id;
            private String user_name;
            private String role_id;
            private String role_name;
            private String role_name_en;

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

            public String getRole_id() {
                return role_id;
            }

            public void setRole_id(String role_id) {
                this.role_id = role_id;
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
        }
    }
}
