package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * Request to the camera platform (getCameraInfo) for the stream of a camera between two times.
 */
public class QueryAICCTVRTSPURLRequestBean {

    private String camera_index_code;
    /** ISO 8601 */
    private String begin_time;
    /** ISO 8601 */
    private String end_time;

    public String getCamera_index_code() {
        return camera_index_code;
    }

    public void setCamera_index_code(String camera_index_code) {
        this.camera_index_code = camera_index_code;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
