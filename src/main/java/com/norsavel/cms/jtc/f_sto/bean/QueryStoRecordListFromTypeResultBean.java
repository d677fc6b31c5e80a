/*
 * Carries the count reply: errno with two error texts and one result holding a total and a list of
 * per-type counts. A reader walks getResult(), then getTypes(), then each entry's type and num.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1233.
 */
public class QueryStoRecordListFromTypeResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * A single object here, not a list as in the page replies; it is null until set, so a reader
     * checks it for null before calling getTypes().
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

    public static class ResultBean {
        /**
         * An int, so a missing total reads 0; nothing in the bean ties it to the sum of the num
         * values in types.
         */
        private int total_count;
        private List<TypesBean> types;

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        /**
         * One focus area or category and its number of form items.
         */
        public static class TypesBean {
            private String type;
            /**
             * A String although it holds a count, so summing or sorting the entries needs parsing
             * first; total_count is the only int.
             */
            private String num;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
