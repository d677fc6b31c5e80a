/*
 * Holds one page of vehicle passes from the APP0062 answer: a status triple and a list of pass
 * rows. Each row carries a plate, a short name, three stage times as text and an int status.
 * Nothing here parses the times or checks the status; every value is stored and returned as set.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import java.util.List;

/**
 * APP0062 answer: one page of vehicle passes.
 */
public class QueryVehicleTrafficListsResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called, so a page with no list has to be handled as well as
     * an empty one.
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
     * One pass. Times are yyyy-MM-dd HH:mm:ss or "".
     */
    public static class ResultBean {
        /**
         * The pass_id has the same name and String type as the pass_id of
         * QueryAIVehicleTrackingDetailsRequestBean, so it can be copied there without conversion.
         */
        private String pass_id;
        private String license_plate;
        private String short_name;
        /**
         * The three times use a fixed-width pattern with the largest unit first, so compareTo on
         * two filled values orders them by time. An empty string sorts before any time, and a
         * never-set field is null rather than empty.
         */
        private String loading_license_time;
        private String inspection_material_time;
        private String confirm_inspection_material_time;
        /** 0 pending, 1 verified. */
        private int status;

        public String getPass_id() {
            return pass_id;
        }

        public void setPass_id(String pass_id) {
            this.pass_id = pass_id;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public void setLicense_plate(String license_plate) {
            this.license_plate = license_plate;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getLoading_license_time() {
            return loading_license_time;
        }

        public void setLoading_license_time(String loading_license_time) {
            this.loading_license_time = loading_license_time;
        }

        public String getInspection_material_time() {
            return inspection_material_time;
        }

        public void setInspection_material_time(String inspection_material_time) {
            this.inspection_material_time = inspection_material_time;
        }

        /**
         * This returns "" for a stage not yet reached, so a check for isEmpty() must also handle
         * null when the field was never set.
         */
        public String getConfirm_inspection_material_time() {
            return confirm_inspection_material_time;
        }

        public void setConfirm_inspection_material_time(String confirm_inspection_material_time) {
            this.confirm_inspection_material_time = confirm_inspection_material_time;
        }

        /**
         * status defaults to 0 when never set, which reads as pending, so an unset row cannot be
         * told apart from one the answer marked pending.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
