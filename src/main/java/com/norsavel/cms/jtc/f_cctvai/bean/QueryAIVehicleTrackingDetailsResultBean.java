/*
 * Models the reply to a vehicle-tracking detail query as an error envelope (errno, errstr,
 * errstr_cn) wrapping one ResultBean. The ResultBean records a vehicle pass: company and
 * completing user, plate, driver and colour, and an image and time for each loading, inspection
 * and confirmation step. Every member is a plain getter and setter pair with no checks or derived
 * values, so anything the caller needs, such as splitting a time into date and time parts, is done
 * by the reading code.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

public class QueryAIVehicleTrackingDetailsResultBean {

    /**
     * A primitive int, so an unset errno reads as 0, the same as an explicit 0.
     */
    private int errno;
    /**
     * errstr and errstr_cn carry the same error in two language variants; choosing between them is
     * left to the caller.
     */
    private String errstr;
    private String errstr_cn;
    /**
     * Stays null when the reply has no result, so callers must check it before reading any detail
     * field.
     */
    private ResultBean result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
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

    /**
     * Holds every field as a String, including ids and status, so no number parsing or range check
     * happens here.
     */
    public static class ResultBean {

        private String id;
        private String company_id;
        private String company_name;
        private String short_name;
        private String complete_user_id;
        private String complete_user_name;
        private String complete_time;
        private String license_plate;
        private String driver;
        private String vehicle_color;
        private String vehicle_img;
        /**
         * Times for the loading and inspection steps are kept as raw strings. The list adapter
         * cuts similar values by their last eight characters, so reusing that slicing here needs
         * the same format and enough length.
         */
        private String loading_material_time;
        private String loading_license_time;
        private String inspection_material_time;
        /**
         * Each *_img field pairs with the *_time field of the same step. The two are set
         * independently, so either one may be present without the other.
         */
        private String loading_material_img;
        private String loading_license_img;
        private String inspection_license_time;
        private String inspection_material_img;
        private String inspection_license_img;
        /**
         * The confirm_* pairs repeat the loading and inspection material steps for the
         * confirmation stage. The list adapter shows confirm_inspection_material_time only when
         * its row status is 1.
         */
        private String confirm_loading_material_img;
        private String confirm_loading_material_time;
        private String confirm_inspection_material_img;
        private String confirm_inspection_material_time;
        /**
         * A String here, while the list row type compares an int status with 0 and 1. Code moving
         * between the two must convert it, for example with equals("1") or Integer.parseInt, which
         * throws on null or non-numeric text.
         */
        private String status;
        /**
         * Free text; VerfiedVehiclePlateRequestBean has a remarks field of the same name, so a
         * value read here can be passed straight into that request.
         */
        private String remarks;

        /**
         * Plain accessor pairs start here; each setter stores its argument as given, including
         * null or empty strings.
         */
        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getVehicle_color() {
            return vehicle_color;
        }

        public void setVehicle_color(String vehicle_color) {
            this.vehicle_color = vehicle_color;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public void setLicense_plate(String license_plate) {
            this.license_plate = license_plate;
        }

        public String getDriver() {
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLoading_material_img() {
            return loading_material_img;
        }

        public void setLoading_material_img(String loading_material_img) {
            this.loading_material_img = loading_material_img;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getComplete_user_id() {
            return complete_user_id;
        }

        public void setComplete_user_id(String complete_user_id) {
            this.complete_user_id = complete_user_id;
        }

        public String getVehicle_img() {
            return vehicle_img;
        }

        public void setVehicle_img(String vehicle_img) {
            this.vehicle_img = vehicle_img;
        }

        public String getInspection_material_time() {
            return inspection_material_time;
        }

        public void setInspection_material_time(String inspection_material_time) {
            this.inspection_material_time = inspection_material_time;
        }

        public String getLoading_license_img() {
            return loading_license_img;
        }

        public void setLoading_license_img(String loading_license_img) {
            this.loading_license_img = loading_license_img;
        }

        public String getComplete_user_name() {
            return complete_user_name;
        }

        public void setComplete_user_name(String complete_user_name) {
            this.complete_user_name = complete_user_name;
        }

        /**
         * Returns the raw status text; an empty or null value is passed through as is.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getConfirm_inspection_material_img() {
            return confirm_inspection_material_img;
        }

        public void setConfirm_inspection_material_img(String confirm_inspection_material_img) {
            this.confirm_inspection_material_img = confirm_inspection_material_img;
        }

        /**
         * Same field name as in VerfiedVehiclePlateRequestBean, so this value maps one to one onto
         * that request.
         */
        public String getConfirm_inspection_material_time() {
            return confirm_inspection_material_time;
        }

        public void setConfirm_inspection_material_time(String confirm_inspection_material_time) {
            this.confirm_inspection_material_time = confirm_inspection_material_time;
        }

        public String getConfirm_loading_material_img() {
            return confirm_loading_material_img;
        }

        public void setConfirm_loading_material_img(String confirm_loading_material_img) {
            this.confirm_loading_material_img = confirm_loading_material_img;
        }

        public String getConfirm_loading_material_time() {
            return confirm_loading_material_time;
        }

        public void setConfirm_loading_material_time(String confirm_loading_material_time) {
            this.confirm_loading_material_time = confirm_loading_material_time;
        }

        public String getLoading_material_time() {
            return loading_material_time;
        }

        public void setLoading_material_time(String loading_material_time) {
            this.loading_material_time = loading_material_time;
        }

        public String getLoading_license_time() {
            return loading_license_time;
        }

        public void setLoading_license_time(String loading_license_time) {
            this.loading_license_time = loading_license_time;
        }

        public String getInspection_license_img() {
            return inspection_license_img;
        }

        public void setInspection_license_img(String inspection_license_img) {
            this.inspection_license_img = inspection_license_img;
        }

        public String getInspection_material_img() {
            return inspection_material_img;
        }

        public void setInspection_material_img(String inspection_material_img) {
            this.inspection_material_img = inspection_material_img;
        }

        public String getInspection_license_time() {
            return inspection_license_time;
        }

        public void setInspection_license_time(String inspection_license_time) {
            this.inspection_license_time = inspection_license_time;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * complete_time joins complete_user_id and complete_user_name as the record of who
         * completed the pass; none of the three is checked against the others.
         */
        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }
    }
}
