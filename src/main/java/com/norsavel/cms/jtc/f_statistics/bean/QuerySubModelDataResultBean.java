/*
 * Mirrors the CMSC0803 answer for deserialization: errno and the two error texts sit beside
 * result, and result groups the state rows with the model file list and its base path. The beans
 * do no lookup or joining of their own; callers read the rows, pick some and pass those rows on.
 */
package com.norsavel.cms.jtc.f_statistics.bean;

import java.io.Serializable;
import java.util.List;

/**
 * CMSC0803 answer: the material statistics of the chosen models, one row per state, with the model
 * files (paths below download_url) that hold them.
 */
public class QuerySubModelDataResultBean {
    /**
     * An int field that the answer leaves out keeps Java's default of 0.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    private ResultBean result;

    public int getErrno() {
        return errno;
    }

    public String getErrstr() {
        return errstr;
    }

    public String getErrstr_cn() {
        return errstr_cn;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * ResultBean itself is not Serializable; only the StateListBean rows can be put into a Bundle.
     */
    public static class ResultBean {
        private List<StateListBean> state_list;
        /**
         * model_file and download_url are kept apart; any full path has to be built by the caller
         * from the two.
         */
        private List<String> model_file;
        private String download_url;

        public List<StateListBean> getState_list() {
            return state_list;
        }

        public List<String> getModel_file() {
            return model_file;
        }

        public String getDownload_url() {
            return download_url;
        }

        /**
         * One state: its count and percentage, the counts of the last day, week and month, its
         * colour and the uuids of the components in it. Serializable: the chosen rows go to the
         * model screen in a Bundle.
         */
        public static class StateListBean implements Serializable {
            private String _id;
            private String state;
            /**
             * color is kept as the text the answer sends; no colour format is parsed here.
             */
            private String color;
            /**
             * count, day, week and month are ints, so an absent value reads as 0; percentage is
             * text and is not derived from count here.
             */
            private int count;
            private String percentage;
            private int day;
            private int week;
            private int month;
            /**
             * The setter stores the list it is given, so after setUuids the row and the caller
             * share one list.
             */
            private List<String> uuids;
            private boolean is_flag;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getPercentage() {
                return percentage;
            }

            public void setPercentage(String percentage) {
                this.percentage = percentage;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public List<String> getUuids() {
                return uuids;
            }

            public void setUuids(List<String> uuids) {
                this.uuids = uuids;
            }

            public void setIs_flag(boolean is_flag) {
                this.is_flag = is_flag;
            }
        }
    }
}
