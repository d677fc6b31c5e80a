/*
 * Holds one form item's full reply: the error fields and a ResultBean. The ResultBean carries the
 * focus area and the category, each as an id and a text, plus the observation, content, photos,
 * alert flag and a list of CommentsBean entries. Each CommentsBean has its own photos string and
 * two more fields, pic_list and show_photo_count. The bean never derives these two from photos, so
 * whoever fills them must keep all three in step.
 */
package com.norsavel.cms.jtc.f_sto.bean;

import java.util.List;

/**
 * Reply of CMSC1213: a form item with its comments.
 */
public class QuerySTOFormDetailsResultBean {
    private int errno;
    private String errstr;
    private String errstr_cn;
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

    /**
     * photos are relative paths joined with "|"; alert_status 1 when the item is flagged.
     */
    public static class ResultBean {
        /**
         * Ids and labels come in pairs, focus_area_id with focus_area and category_id with
         * category. Setting one does not touch the other, so both must be set together.
         */
        private String focus_area_id;
        private String focus_area;
        private String category_id;
        private String category;
        /**
         * Also a String here, so compare it as text; it is null when not set.
         */
        private String negative_observation;
        private String content;
        /**
         * Example: "p/a.jpg|p/b.jpg" holds two relative paths. String.split takes a regex, so the
         * pipe must be escaped as "\\|"; an unescaped "|" splits between every character.
         */
        private String photos;
        /**
         * An int, so a reply without it reads 0 and the item counts as not flagged.
         */
        private int alert_status;
        /**
         * Null when absent rather than empty, so count or loop over it only after a null check.
         */
        private List<CommentsBean> comments;

        public String getFocus_area_id() {
            return focus_area_id;
        }

        public void setFocus_area_id(String focus_area_id) {
            this.focus_area_id = focus_area_id;
        }

        public String getFocus_area() {
            return focus_area;
        }

        public void setFocus_area(String focus_area) {
            this.focus_area = focus_area;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getNegative_observation() {
            return negative_observation;
        }

        public void setNegative_observation(String negative_observation) {
            this.negative_observation = negative_observation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public int getAlert_status() {
            return alert_status;
        }

        public void setAlert_status(int alert_status) {
            this.alert_status = alert_status;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        /**
         * pic_list and show_photo_count are filled on the device: the split photos and how many of them show.
         */
        public static class CommentsBean {
            private String user_name;
            private String user_role;
            private String face_img;
            private String create_time;
            private String comment;
            /**
             * The comment's raw photos string, kept apart from pic_list; setPhotos does not
             * refresh pic_list.
             */
            private String photos;
            private List<String> pic_list;
            /**
             * Reads 0 until set, so a comment shows no photos unless a caller sets it. Nothing
             * ties it to the size of pic_list, so check that size before indexing with it.
             */
            private int show_photo_count;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_role() {
                return user_role;
            }

            public void setUser_role(String user_role) {
                this.user_role = user_role;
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

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getPhotos() {
                return photos;
            }

            public void setPhotos(String photos) {
                this.photos = photos;
            }

            public List<String> getPic_list() {
                return pic_list;
            }

            public void setPic_list(List<String> pic_list) {
                this.pic_list = pic_list;
            }

            public int getShow_photo_count() {
                return show_photo_count;
            }

            public void setShow_photo_count(int show_photo_count) {
                this.show_photo_count = show_photo_count;
            }
        }
    }
}
