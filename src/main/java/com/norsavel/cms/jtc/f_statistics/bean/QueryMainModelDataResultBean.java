package com.norsavel.cms.jtc.f_statistics.bean;

import java.util.List;

/**
 * CMSC0801 answer: one row per state with its count and its share of the project (a percentage
 * without the "%" sign).
 */
public class QueryMainModelDataResultBean {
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
        private String state;
        private int count;
        private String percentage;

        public String getState() {
            return state;
        }

        public int getCount() {
            return count;
        }

        public String getPercentage() {
            return percentage;
        }
    }
}
