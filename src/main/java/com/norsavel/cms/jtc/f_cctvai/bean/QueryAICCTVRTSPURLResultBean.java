/*
 * Carries the reply to a camera stream address query: a string code plus one DataBean describing a
 * camera. Every member is a plain getter and setter pair with no checks, so absent values stay
 * null, or 0 for the int status.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

public class QueryAICCTVRTSPURLResultBean {

    /**
     * Unlike the int errno of the tracking details reply, this code is a String, so any check on
     * it must use equals rather than ==.
     */
    private String code;
    /**
     * Stays null when no data object was set, so callers must check it before reading any camera
     * field.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Describes one camera together with its stream addresses and the codes that place it in
     * regions, sites and encoding devices.
     */
    public static class DataBean {

        private String cameraIndexCode;
        private String cameraName;
        private String capabilitySet;
        private String devResourceType;
        private String encodeDevIndexCode;
        private String recordLocation;
        private String recordType;
        private String regionIndexCode;
        /**
         * Held separately from url; a player that needs the RTSP stream should read this field,
         * since the two are never derived from each other.
         */
        private String rtsp_url;
        private String siteIndexCode;
        /**
         * A primitive int, so an unset status reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int status;
        private String url;

        public String getEncodeDevIndexCode() {
            return encodeDevIndexCode;
        }

        public void setEncodeDevIndexCode(String encodeDevIndexCode) {
            this.encodeDevIndexCode = encodeDevIndexCode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRecordType() {
            return recordType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public String getDevResourceType() {
            return devResourceType;
        }

        public void setDevResourceType(String devResourceType) {
            this.devResourceType = devResourceType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCapabilitySet() {
            return capabilitySet;
        }

        public void setCapabilitySet(String capabilitySet) {
            this.capabilitySet = capabilitySet;
        }

        public String getCameraIndexCode() {
            return cameraIndexCode;
        }

        public void setCameraIndexCode(String cameraIndexCode) {
            this.cameraIndexCode = cameraIndexCode;
        }

        public String getRtsp_url() {
            return rtsp_url;
        }

        public void setRtsp_url(String rtsp_url) {
            this.rtsp_url = rtsp_url;
        }

        public String getRegionIndexCode() {
            return regionIndexCode;
        }

        public void setRegionIndexCode(String regionIndexCode) {
            this.regionIndexCode = regionIndexCode;
        }

        public String getRecordLocation() {
            return recordLocation;
        }

        public void setRecordLocation(String recordLocation) {
            this.recordLocation = recordLocation;
        }

        public String getCameraName() {
            return cameraName;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        public String getSiteIndexCode() {
            return siteIndexCode;
        }

        public void setSiteIndexCode(String siteIndexCode) {
            this.siteIndexCode = siteIndexCode;
        }
    }
}
