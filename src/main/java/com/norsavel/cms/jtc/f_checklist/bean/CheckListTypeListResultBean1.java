/*
 * Maps the reply that lists checklist forms grouped by type: an error envelope around a list of
 * groups. Each group has a group_name and a list of form entries, each with an int id and names in
 * two languages. Unlike CheckListTypeListResultBean, a group has no id of its own, so the form id
 * is what goes into CheckListRequestBean's form_id for a later form request.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

import java.util.List;

/**
 * CMSC0407 answer: the checklist forms of a project, grouped by type.
 */
public class CheckListTypeListResultBean1 {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null when never set, so a loop over the groups must guard for that.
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
     * One type and its forms.
     */
    public static class ResultBean {
        /**
         * Only a display name, with no English twin, unlike the forms inside.
         */
        private String group_name;
        /**
         * Null unless set; a group with an empty list offers no forms to choose.
         */
        private List<TypeListBean> type_list;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public List<TypeListBean> getType_list() {
            return type_list;
        }

        public void setType_list(List<TypeListBean> type_list) {
            this.type_list = type_list;
        }

        /**
         * One form.
         */
        public static class TypeListBean {
            /**
             * An int, while CheckListRequestBean's form_id is a string, so it is turned into text
             * when placed in a request; 0 when never set.
             */
            private int form_id;
            private String form_name;
            private String form_name_en;

            public int getForm_id() {
                return form_id;
            }

            public void setForm_id(int form_id) {
                this.form_id = form_id;
            }

            public String getForm_name() {
                return form_name;
            }

            public void setForm_name(String form_name) {
                this.form_name = form_name;
            }

            public String getForm_name_en() {
                return form_name_en;
            }

            public void setForm_name_en(String form_name_en) {
                this.form_name_en = form_name_en;
            }
        }
    }
}
