/*
 * Holds the grouped checklist-type answer as a two-level tree: the outer list has one entry per
 * group, and each group holds its own list of types. Data is reached through the outer result,
 * then each group's type_list, then each TypeListBean. Every level stores and returns the list
 * reference it was given, so edits made through a getter change the bean. Lists that were never
 * set stay null at both levels.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0508 answer: checklist types grouped.
 */
public class InsTypeResultBean {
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
     * One group and its types.
     */
    public static class ResultBean {
        private String group_name;
        private String group_name_en;
        /**
         * An unset type_list reads null, not an empty list, so a loop over groups and then types
         * has to check both levels.
         */
        private List<TypeListBean> type_list;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_name_en() {
            return group_name_en;
        }

        public void setGroup_name_en(String group_name_en) {
            this.group_name_en = group_name_en;
        }

        public List<TypeListBean> getType_list() {
            return type_list;
        }

        public void setType_list(List<TypeListBean> type_list) {
            this.type_list = type_list;
        }

        /**
         * One checklist type.
         */
        public static class TypeListBean {
            /**
             * type_id is a String here, matching the String type_id of the apply request and of
             * the CMSC0509 request. It passes across to either without conversion.
             */
            private String type_id;
            private String type_name;
            private String type_name_en;
            // the group of the type; the observation form reads them
            private String group_name;
            /**
             * Like group_name, this copy of the group's name is filled only by its own setter.
             * Nothing in this class copies it from the enclosing group, so it reads null unless it
             * is set.
             */
            private String group_name_en;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getType_name_en() {
                return type_name_en;
            }

            public void setType_name_en(String type_name_en) {
                this.type_name_en = type_name_en;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getGroup_name_en() {
                return group_name_en;
            }

            public void setGroup_name_en(String group_name_en) {
                this.group_name_en = group_name_en;
            }
        }
    }
}
