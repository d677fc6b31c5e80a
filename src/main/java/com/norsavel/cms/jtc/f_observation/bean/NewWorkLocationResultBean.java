/*
 * Holds the reply's error number and texts and a list of work locations. Each location is a flat
 * record of its five level names plus an id. result is null until set, and this class does not
 * distinguish an empty list from a missing one.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import java.util.List;

/**
 * Reply of CMSC0107: the work locations below the levels already chosen.
 */
public class NewWorkLocationResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Each entry repeats every level name, so grouping entries by block or storey is left to the
     * caller.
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
     * One work location; id identifies the full five-level location.
     */
    public static class ResultBean {
        private String id;
        private String block;
        private String storey;
        private String units;
        private String area;
        /**
         * location is the deepest level, below block, storey, units and area. It is the same level
         * that the letter "F" names in NewWorkLocationResultBean08.
         */
        private String location;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getStorey() {
            return storey;
        }

        public void setStorey(String storey) {
            this.storey = storey;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
