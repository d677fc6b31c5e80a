/*
 * Mirrors the reply in three nested levels: the status fields, a result list of ResultBean
 * projects, and inside each project an app_id list of AppIdBean rows that each wrap a single code
 * string. Nothing here parses, splits or compares these strings, so every split, selection check
 * and null test is left to the caller.
 */
package com.norsavel.cms.jtc.home.bean;

import java.util.List;

/**
 * CMSC0111V2 answer: the projects the user takes part in, each with the functions enabled for it.
 */
public class ProjectListDataBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * May be null or empty. A user with no projects and a call that failed can be told apart only
     * by errno.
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
     * One project as the user's company sees it. app_id lists the codes of the enabled functions
     * (ProjectFragment adds a tile for each); is_select is "1" for the project chosen in the drawer.
     * project_pic is a "|"-separated list of banner pictures under /getfile.
     */
    public static class ResultBean {
        private String project_id;
        private String project_name;
        private String company_id;
        private String company_name;
        private String type_id;
        private String comp_type;
        private String bes_project_id;
        /**
         * Kept as one raw string. To split it with String.split the caller needs the escaped
         * pattern "\\|", because split takes a regular expression and a bare "|" matches between
         * every character.
         */
        private String project_pic;
        /**
         * A String, not a boolean, so the check is equals("1"). Null or any other value means not
         * selected, and nothing here stops two rows from both carrying "1".
         */
        private String is_select;
        /**
         * The list and its nested field are both named app_id to match the JSON keys, so a code is
         * read as project.getApp_id().get(i).getApp_id(), with a null check on the list first.
         */
        private List<AppIdBean> app_id;

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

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

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getComp_type() {
            return comp_type;
        }

        public void setComp_type(String comp_type) {
            this.comp_type = comp_type;
        }

        public String getBes_project_id() {
            return bes_project_id;
        }

        public void setBes_project_id(String bes_project_id) {
            this.bes_project_id = bes_project_id;
        }

        public String getProject_pic() {
            return project_pic;
        }

        public void setProject_pic(String project_pic) {
            this.project_pic = project_pic;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public List<AppIdBean> getApp_id() {
            return app_id;
        }

        public void setApp_id(List<AppIdBean> app_id) {
            this.app_id = app_id;
        }

        /**
         * One enabled function: its code ("INS", "OBS", ...).
         */
        public static class AppIdBean {
            private String app_id;

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }
        }
    }
}
