/*
 * Holds the work-location answer: error fields and a flat list of blocks, each made of three
 * strings. Nothing here groups, sorts or removes duplicate blocks. They keep the order of the list
 * that was set, and getResult returns that same list.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import java.util.List;

/**
 * CMSC0103 answer: the blocks (work locations) of a project.
 */
public class InspectionWorkLocationResultBean {
    /**
     * errno is a primitive int, so it reads 0 when never set.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * result is null until set. A null list and an empty list are different states for callers.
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
     * One block.
     */
    public static class ResultBean {
        /**
         * block, block_desc and secondary_region are kept as raw strings, with no format checks
         * here.
         */
        private String block;
        private String block_desc;
        private String secondary_region;

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getBlock_desc() {
            return block_desc;
        }

        public void setBlock_desc(String block_desc) {
            this.block_desc = block_desc;
        }

        public String getSecondary_region() {
            return secondary_region;
        }

        public void setSecondary_region(String secondary_region) {
            this.secondary_region = secondary_region;
        }
    }
}
