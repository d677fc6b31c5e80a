/*
 * Holds the people who can join a project, grouped as companies, each with a user_list. Besides
 * the received fields, each UserListBean carries a boolean selection flag, so the same objects
 * hold both the server data and the screen's choice. MemberAddGetDataBean wants user_id,
 * company_id and project_role. Here the company id sits on the enclosing ResultBean rather than on
 * each person, and no project_role field exists.
 */
package com.norsavel.cms.jtc.f_member.bean;

import java.util.List;

/**
 * CMSC0202 answer: people not yet in the project, grouped by company.
 */
public class MemberAddResultBean {
    /**
     * errno is a primitive int, so it reads 0 when never set.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * getResult returns the list reference the setter stored. Toggling is_in on an element reached
     * through it changes the bean's own data.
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
     * One company and its people who can join.
     */
    public static class ResultBean {
        private String company_id;
        private String company_name;
        /**
         * company_type is a plain string. This class attaches no meaning to its values.
         */
        private String company_type;
        /**
         * user_list can be null for a company, so check it before iterating.
         */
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
         * One person. is_in is not sent by the server: the screen keeps the selection in it.
         */
        public static class UserListBean {
            /**
             * A person here has no company_id or phone field. Only the id, name and two role
             * strings come from the answer.
             */
            private String user_id;
            private String user_name;
            private String role_name;
            private String role_name_en;
            /**
             * A boolean field defaults to false, so each newly built person starts unselected
             * until setIs_in(true) is called.
             */
            private boolean is_in;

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

            /**
             * The getter is named getIs_in. The delete list's counterpart is named is_in()
             * instead.
             */
            public boolean getIs_in() {
                return is_in;
            }

            public void setIs_in(boolean is_in) {
                this.is_in = is_in;
            }
        }
    }
}
