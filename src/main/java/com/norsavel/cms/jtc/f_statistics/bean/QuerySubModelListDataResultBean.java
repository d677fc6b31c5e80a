/*
 * Mirrors the CMSC0802 answer: errno and the error texts beside a list of model rows, each with an
 * id and a name.
 */
package com.norsavel.cms.jtc.f_statistics.bean;

import java.util.List;

/**
 * CMSC0802 answer: the models of a project. is_in is the row's selection in the multi-select list.
 */
public class QuerySubModelListDataResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    private List<ResultBean> result;

    public int getErrno() {
        return errno;
    }

    public String getErrstr() {
        return errstr;
    }

    public String getErrstr_cn() {
        return errstr_cn;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * model_id is a String, the same type as the entries of the model_id list in the CMSC0803
         * request.
         */
        private String model_id;
        private String model_name;
        /**
         * is_in has a setter, so the list screen can flip a row in place; because the rows are the
         * list's own objects, a later pass over result sees the choices made.
         */
        private boolean is_in;

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public boolean is_in() {
            return is_in;
        }

        public void setIs_in(boolean is_in) {
            this.is_in = is_in;
        }
    }
}
