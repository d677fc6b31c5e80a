/*
 * Holds the APP0045 answer, which has a status triple and a list of labels. Each label has an id,
 * a name, a weight and a local check mark that the answer itself does not set. A toString renders
 * one label for logging.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0045 answer: the verify labels.
 */
public class QueryLabelListsResultBean {

    /**
     * errno is an Integer, unlike the int errno of the other answers, so it can be null. Comparing
     * it with an int such as errno == 0 unboxes it and throws NullPointerException when it is
     * null.
     */
    private Integer errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called.
     */
    private List<ResultBean> result;

    public Integer getErrno() {
        return errno;
    }

    public void setErrno(Integer errno) {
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
     * One label; is_select is the screen's own check mark.
     */
    public static class ResultBean {
        /**
         * label_id is an Integer, so it can be null. Comparing two ids with == checks identity
         * rather than value outside the small cached range, so equals is needed.
         */
        private Integer label_id;
        private String label_name;
        /**
         * This is a primitive int, so the weight reads 0 when never set.
         */
        private int label_weight;
        /**
         * is_select defaults to false, so every label starts unchecked until setIs_select(true) is
         * called.
         */
        private boolean is_select;

        public Integer getLabel_id() {
            return label_id;
        }

        public void setLabel_id(Integer label_id) {
            this.label_id = label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public int getLabel_weight() {
            return label_weight;
        }

        public void setLabel_weight(int label_weight) {
            this.label_weight = label_weight;
        }

        /**
         * For a boolean field named is_select, the accessor names become isIs_select and
         * setIs_select, and code that refers to the property by name has to use those names.
         */
        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        @Override
        public String toString() {
            // The output lists all four fields and puts quotes around the name. For example, id 3,
            // name x, weight 2 and unchecked print as ResultBean{label_id=3, label_name='x',
            // label_weight=2, is_select=false}, and a null id or name prints as null.
            return "ResultBean{" +
                    "label_id=" + label_id +
                    ", label_name='" + label_name + '\'' +
                    ", label_weight=" + label_weight +
                    ", is_select=" + is_select +
                    '}';
        }
    }
}
