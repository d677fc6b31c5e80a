/*
 * Holds the error envelope and a single alert, not a list, so getResult returns one ResultBean or
 * null. The alert records where and when it was seen and where its picture and clip are, with a
 * channel code for reaching the clip. It also has a verify block: whether the button shows,
 * whether the alert is verified, who verified it, and the labels, remark and photos. All codes are
 * text, so they are compared as strings.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

/**
 * APP0017 / APP0022 answer: one alert.
 */
public class CCTVAIDetailsResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * Null until setResult is called, so read errno and check for null before using the alert.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String id;
        private String block;
        private String camera_no;
        private String type_name;
        /**
         * Free text; no date type or format is enforced here.
         */
        private String time;
        /** Full URL of the alert picture. */
        private String img_ba;
        private String video_url;
        private String camera_index_code;
        /** Where the clip is: "1" camera platform (RTSP), "2" files host, "3" /getfile. */
        private String channel;
        /** "1" shows the verify button. */
        private String verify_btn;
        /** "1" when verified. */
        private String verify_flag;
        private String verify_user_name;
        /** Comma-joined label ids. */
        private String verify_labels;
        private String verify_remark;
        /** "|"-joined photo names. */
        private String verify_photos;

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

        public String getCamera_no() {
            return camera_no;
        }

        public void setCamera_no(String camera_no) {
            this.camera_no = camera_no;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Holds a full URL, so it can be loaded as given without joining a base address.
         */
        public String getImg_ba() {
            return img_ba;
        }

        public void setImg_ba(String img_ba) {
            this.img_ba = img_ba;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getCamera_index_code() {
            return camera_index_code;
        }

        public void setCamera_index_code(String camera_index_code) {
            this.camera_index_code = camera_index_code;
        }

        /**
         * Compare as text, e.g. "1".equals(getChannel()), which is false, not an error, when
         * channel is null.
         */
        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getVerify_btn() {
            return verify_btn;
        }

        public void setVerify_btn(String verify_btn) {
            this.verify_btn = verify_btn;
        }

        public String getVerify_flag() {
            return verify_flag;
        }

        public void setVerify_flag(String verify_flag) {
            this.verify_flag = verify_flag;
        }

        public String getVerify_user_name() {
            return verify_user_name;
        }

        public void setVerify_user_name(String verify_user_name) {
            this.verify_user_name = verify_user_name;
        }

        /**
         * Split on commas to get ids, e.g. "2,5".split(",") gives "2" and "5"; an empty string
         * gives one empty element, not zero.
         */
        public String getVerify_labels() {
            return verify_labels;
        }

        public void setVerify_labels(String verify_labels) {
            this.verify_labels = verify_labels;
        }

        public String getVerify_remark() {
            return verify_remark;
        }

        public void setVerify_remark(String verify_remark) {
            this.verify_remark = verify_remark;
        }

        /**
         * Splitting needs an escaped pattern: "a.jpg|b.jpg".split("\\|") gives two names, while
         * split("|") splits between every character.
         */
        public String getVerify_photos() {
            return verify_photos;
        }

        public void setVerify_photos(String verify_photos) {
            this.verify_photos = verify_photos;
        }
    }
}
