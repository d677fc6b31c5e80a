/*
 * Models a response envelope made of an integer error code, two message strings and a ResultBean
 * payload. The payload carries one item's fields, a document list and a list of DetailBean
 * records. Every class is a plain mutable holder with no logic beyond getters, setters and
 * toString, so whatever fills it decides which fields are present. Fields that are never set keep
 * the Java defaults: null for strings and lists, and 0 for the int fields. As a result, a 0 can
 * mean either an explicit zero or an absent value. The toString methods nest, so printing the
 * envelope prints the payload, its lists and each DetailBean.
 */
package com.norsavel.cms.jtc.f_ctscan.bean;

import java.util.List;

public class CTSCanDetailsResultBean {

    /**
     * errno is 0 on a new instance until setErrno runs, so an unset code reads the same as an
     * explicit 0.
     */
    private int errno;
    private ResultBean result;
    /**
     * errstr and errstr_cn are two separate message strings; neither setter derives one from the
     * other, so either may be null while the other is set.
     */
    private String errstr;
    private String errstr_cn;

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
     * Builds a one-line dump with the string fields quoted; result is rendered through
     * ResultBean.toString, or as the text null when no payload was set.
     */
    @Override
    public String toString() {
        return "CTSCanDetailsResultBean{" +
                "errno=" + errno +
                ", result=" + result +
                ", errstr='" + errstr + '\'' +
                ", errstr_cn='" + errstr_cn + '\'' +
                '}';
    }

    /**
     * Payload of the envelope, mixing scalar fields about one item with two lists; every field is
     * independent, and no setter checks or updates any other.
     */
    public static class ResultBean {

        private String apply_id;
        /**
         * deal_date_1st, deal_date_2nd and fixed_date are kept as raw strings; this class does no
         * date parsing and imposes no ordering between them.
         */
        private String deal_date_1st;
        private String authority;
        private String deal_user_id;
        private String deal_date_2nd;
        /**
         * smtbtn, cfmbtn, rtnbtn and item_id are ints, so each reads 0 when never set, unlike the
         * String fields, which read null.
         */
        private int smtbtn;
        private String check_id;
        private int cfmbtn;
        private int item_id;
        private String fixed_date;
        private String deal_user_name;
        /**
         * item_description and item_description_en are independent strings, as are description and
         * status; nothing here falls back from one language to the other.
         */
        private String item_description;
        private int rtnbtn;
        private String item_description_en;
        private String description;
        private String status;
        /**
         * The fully qualified type selects the package-level DocumentBean, not the nested
         * ResultBean.DocumentBean declared below, which has the same simple name but no fields.
         */
        private List<com.norsavel.cms.jtc.f_ctscan.bean.DocumentBean> document;
        /**
         * detail holds DetailBean records; like document, it stays null until set, so iterating it
         * without a check throws NullPointerException when it was never filled.
         */
        private List<DetailBean> detail;

        public String getFixed_date() {
            return fixed_date;
        }

        public void setFixed_date(String fixed_date) {
            this.fixed_date = fixed_date;
        }

        public String getDeal_user_name() {
            return deal_user_name;
        }

        public void setDeal_user_name(String deal_user_name) {
            this.deal_user_name = deal_user_name;
        }

        public String getItem_description() {
            return item_description;
        }

        public void setItem_description(String item_description) {
            this.item_description = item_description;
        }

        public int getRtnbtn() {
            return rtnbtn;
        }

        public void setRtnbtn(int rtnbtn) {
            this.rtnbtn = rtnbtn;
        }

        public String getItem_description_en() {
            return item_description_en;
        }

        public void setItem_description_en(String item_description_en) {
            this.item_description_en = item_description_en;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getCfmbtn() {
            return cfmbtn;
        }

        public void setCfmbtn(int cfmbtn) {
            this.cfmbtn = cfmbtn;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getDeal_date_1st() {
            return deal_date_1st;
        }

        public void setDeal_date_1st(String deal_date_1st) {
            this.deal_date_1st = deal_date_1st;
        }

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getDeal_user_id() {
            return deal_user_id;
        }

        public void setDeal_user_id(String deal_user_id) {
            this.deal_user_id = deal_user_id;
        }

        public String getDeal_date_2nd() {
            return deal_date_2nd;
        }

        public void setDeal_date_2nd(String deal_date_2nd) {
            this.deal_date_2nd = deal_date_2nd;
        }

        /**
         * Returns the stored list reference itself, so changes made through the returned list are
         * visible in this bean.
         */
        public List<com.norsavel.cms.jtc.f_ctscan.bean.DocumentBean> getDocument() {
            return document;
        }

        /**
         * Stores the caller's list reference as is, so later changes the caller makes to that list
         * show up here too.
         */
        public void setDocument(List<com.norsavel.cms.jtc.f_ctscan.bean.DocumentBean> document) {
            this.document = document;
        }

        public int getSmtbtn() {
            return smtbtn;
        }

        public void setSmtbtn(int smtbtn) {
            this.smtbtn = smtbtn;
        }

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Prints the fields in an order that differs from their declaration order, with document
         * and detail rendered through each list's own toString.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "fixed_date='" + fixed_date + '\'' +
                    ", deal_user_name='" + deal_user_name + '\'' +
                    ", item_description='" + item_description + '\'' +
                    ", rtnbtn=" + rtnbtn +
                    ", item_description_en='" + item_description_en + '\'' +
                    ", description='" + description + '\'' +
                    ", status='" + status + '\'' +
                    ", cfmbtn=" + cfmbtn +
                    ", item_id=" + item_id +
                    ", apply_id='" + apply_id + '\'' +
                    ", deal_date_1st='" + deal_date_1st + '\'' +
                    ", authority='" + authority + '\'' +
                    ", deal_user_id='" + deal_user_id + '\'' +
                    ", deal_date_2nd='" + deal_date_2nd + '\'' +
                    ", smtbtn=" + smtbtn +
                    ", check_id='" + check_id + '\'' +
                    ", document=" + document +
                    ", detail=" + detail +
                    '}';
        }

        /**
         * Declares no fields or methods, so an instance carries no data; the document field above
         * does not use this type, because its element type is written out in full.
         */
        public static class DocumentBean {
        }

        /**
         * Flat record of fifteen string fields for one entry of ResultBean.detail; no field is
         * parsed or checked, so every value keeps whatever form it was given.
         */
        public static class DetailBean {

            /**
             * ResultBean also has a deal_user_id field; the two are separate, and setting one
             * never changes the other.
             */
            private String deal_user_id;
            private String user_name;
            private String role_name;
            private String deal_type;
            private String role_name_en;
            private String company_id;
            private String company_name;
            private String pic;
            /**
             * record_time is a raw string, so sorting detail entries by it compares text, not
             * time, unless the caller parses it first.
             */
            private String record_time;
            private String description;
            private String deal_result;
            private String face_img;
            /**
             * latitude and longitude are strings, not numbers, so any arithmetic on them needs a
             * parse step that can fail on empty or malformed text.
             */
            private String latitude;
            private String longitude;
            private String address;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getDeal_type() {
                return deal_type;
            }

            public void setDeal_type(String deal_type) {
                this.deal_type = deal_type;
            }

            public String getRole_name_en() {
                return role_name_en;
            }

            public void setRole_name_en(String role_name_en) {
                this.role_name_en = role_name_en;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getDeal_user_id() {
                return deal_user_id;
            }

            public void setDeal_user_id(String deal_user_id) {
                this.deal_user_id = deal_user_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getRecord_time() {
                return record_time;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDeal_result() {
                return deal_result;
            }

            public void setDeal_result(String deal_result) {
                this.deal_result = deal_result;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }

            /**
             * Lists all fifteen fields with each value quoted; a null field prints as the text
             * null inside the quotes.
             */
            @Override
            public String toString() {
                return "DetailBean{" +
                        "user_name='" + user_name + '\'' +
                        ", deal_type='" + deal_type + '\'' +
                        ", role_name_en='" + role_name_en + '\'' +
                        ", latitude='" + latitude + '\'' +
                        ", longitude='" + longitude + '\'' +
                        ", role_name='" + role_name + '\'' +
                        ", address='" + address + '\'' +
                        ", company_id='" + company_id + '\'' +
                        ", pic='" + pic + '\'' +
                        ", deal_user_id='" + deal_user_id + '\'' +
                        ", company_name='" + company_name + '\'' +
                        ", record_time='" + record_time + '\'' +
                        ", description='" + description + '\'' +
                        ", deal_result='" + deal_result + '\'' +
                        ", face_img='" + face_img + '\'' +
                        '}';
            }
        }
    }
}
