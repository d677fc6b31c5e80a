package com.norsavel.cms.jtc.f_ctscan.bean;

/**
 * Block rows as CTSCanPendingAdapter shows them; only the row type is read.
 */
public class CTSCanQueryListResultBean {

    /**
     * One block: its name, apply time and status ("0" under approval, "1" completed).
     */
    public static class ResultBean {
        private String block_info;
        private String apply_time;
        private String status;

        public String getBlock_info() {
            return block_info;
        }

        public void setBlock_info(String block_info) {
            this.block_info = block_info;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
