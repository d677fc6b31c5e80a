/*
 * Holds the APP0047 answer for a line chart. It has a status triple and a list with one ResultBean
 * per alert type, each carrying a display color and its own list of (date, count) points. The
 * class has no logic, so any alignment of dates across types is left to the code that draws the
 * chart.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0047 answer: alerts a day, one line a type.
 */
public class QueryAIVAHomeLineChartDatasResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Each entry becomes one line; the list is null until set.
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

    public static class ResultBean {
        private String type_name;
        /** e.g. "#1F77B4" */
        private String type_color;
        /**
         * Each type has its own points list. Nothing here requires two types to cover the same
         * dates or to list them in the same order.
         */
        private List<DataBean> data;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * This returns the color text unchanged; nothing here checks that it has the # form of the
         * example.
         */
        public String getType_color() {
            return type_color;
        }

        public void setType_color(String type_color) {
            this.type_color = type_color;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * The date is plain text whose format this class does not fix.
             */
            private String date;
            /**
             * Unlike the String counts in the home and location answers, this count is an int and
             * defaults to 0 when unset.
             */
            private int alert_count;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getAlert_count() {
                return alert_count;
            }

            public void setAlert_count(int alert_count) {
                this.alert_count = alert_count;
            }
        }
    }
}
