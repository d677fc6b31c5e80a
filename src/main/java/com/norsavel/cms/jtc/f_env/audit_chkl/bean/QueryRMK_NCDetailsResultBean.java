/*
 * Holds one parsed reply as plain fields: an integer error code, two error texts and a list of
 * entries, each entry holding a user name, face image, creation time, description and photo paths.
 * Every member only stores or returns a value, with no checks or conversion.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

import java.util.List;

/**
 * Reply of CMSC1127.
 */
public class QueryRMK_NCDetailsResultBean {
    /**
     * As an int this reads 0 until set, while result stays null until set, so callers must check
     * result for null.
     */
    private int errno;
    private String errstr;
    private String errstr_cn;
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
        // The given list is kept by reference, so later changes to it show through getResult.
        this.result = result;
    }

    /**
     * One entry; photo holds relative paths joined with "|".
     */
    public static class ResultBean {
        private String user_name;
        private String face_img;
        /**
         * Held as text and never parsed here.
         */
        private String create_time;
        private String description;
        /**
         * This class never splits the joined paths; callers receive the whole string.
         */
        private String photo;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFace_img() {
            return face_img;
        }

        public void setFace_img(String face_img) {
            this.face_img = face_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
