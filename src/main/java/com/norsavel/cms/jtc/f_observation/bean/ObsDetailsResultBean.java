/*
 * Models the reply for one observation's details. It carries errno, two error strings and a result
 * object holding the record's fields, a list of DetailBean entries and a document list. All three
 * types are plain fields with getters and setters that neither build the object from input nor
 * validate it, so whatever fills them must match these field names. Nothing here ties errno to
 * whether result is present; callers check that themselves. Several values kept as String or
 * Object here are typed differently in ObsApplySaveData, so moving data between the two needs
 * conversion.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import com.norsavel.cms.jtc.interfaces.model.DocBean;

import java.util.List;

/**
 * 观察详情的model
 */
public class ObsDetailsResultBean {


    /**
     * An int, so a reply that never sets it reads 0. This class attaches no meaning to any
     * particular number.
     */
    private int errno;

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
     * Can be null while errno and the error strings are set. getResult returns the field as it is,
     * with no check.
     */
    private ResultBean result;
    private String errstr;
    private String errstr_cn;
    /**
     * A static nested class, so it can be created without an outer instance. Almost all of its
     * values are Strings, including times and ids, and this class never parses any of them.
     */
    public static class ResultBean {

        /**
         * reject_btn, close_btn, verify_btn and rectify_btn are Strings, not booleans. Whether a
         * button applies is decided by callers comparing strings.
         */
        private String reject_btn;
        private String close_btn;
        private String apply_user_name;
        private String company_name;
        private String project_id;
        private String safety_level_en;
        private String check_id;
        private String status;
        private String group_name_en;
        private String type_id;
        private String pic;
        private String apply_user_id;
        private String group_name;
        private String safety_level;
        private String block_info;
        private String close_time;
        private String apply_user_img;
        private String type_name;
        private String findings_name_en;
        private String company_id;
        private String verify_btn;
        private String title;
        private String apply_time;
        private String findings_name;
        private String rectify_btn;

        /**
         * A single String here, whereas ObsApplySaveData keeps person_in_charge as a list of user
         * beans. Values cannot pass between the two without conversion.
         */
        private String person_in_charge;
        private String type_name_en;
        private String reply;


        public String getPerson_in_charge() {
            return person_in_charge;
        }

        public void setPerson_in_charge(String person_in_charge) {
            this.person_in_charge = person_in_charge;
        }

        public String getPerson_cc() {
            return person_cc;
        }

        public void setPerson_cc(String person_cc) {
            this.person_cc = person_cc;
        }

        private String person_cc;



        public String getRectify_btn() {
            return rectify_btn;
        }

        public void setRectify_btn(String rectify_btn) {
            this.rectify_btn = rectify_btn;
        }

        /**
         * Returns Object, so callers must check the runtime type with instanceof before casting. A
         * wrong cast throws ClassCastException, and the value may also be null.
         */
        public Object getFixed_time() {
            return fixed_time;
        }

        public void setFixed_time(Object fixed_time) {
            this.fixed_time = fixed_time;
        }

        private Object fixed_time;


        private String findings_id;

        /**
         * Typed Object, while ObsApplySaveData stores next_user_id as a String. Copying it across
         * needs a conversion. For example, String.valueOf turns a null here into the four-letter
         * text "null" rather than a null String.
         */
        private Object next_user_id;

        private String description;


        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getFindings_id() {
            return findings_id;
        }

        public void setFindings_id(String findings_id) {
            this.findings_id = findings_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getReject_btn() {
            return reject_btn;
        }

        public void setReject_btn(String reject_btn) {
            this.reject_btn = reject_btn;
        }

        public String getApply_user_img() {
            return apply_user_img;
        }

        public void setApply_user_img(String apply_user_img) {
            this.apply_user_img = apply_user_img;
        }

        public String getGroup_name_en() {
            return group_name_en;
        }

        public void setGroup_name_en(String group_name_en) {
            this.group_name_en = group_name_en;
        }




        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getApply_user_name() {
            return apply_user_name;
        }

        public void setApply_user_name(String apply_user_name) {
            this.apply_user_name = apply_user_name;
        }



        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getClose_btn() {
            return close_btn;
        }

        public void setClose_btn(String close_btn) {
            this.close_btn = close_btn;
        }

        public String getFindings_name() {
            return findings_name;
        }

        public void setFindings_name(String findings_name) {
            this.findings_name = findings_name;
        }

        public String getSafety_level() {
            return safety_level;
        }

        public void setSafety_level(String safety_level) {
            this.safety_level = safety_level;
        }


        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }



        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getSafety_level_en() {
            return safety_level_en;
        }

        public void setSafety_level_en(String safety_level_en) {
            this.safety_level_en = safety_level_en;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getFindings_name_en() {
            return findings_name_en;
        }

        public void setFindings_name_en(String findings_name_en) {
            this.findings_name_en = findings_name_en;
        }

        public String getVerify_btn() {
            return verify_btn;
        }

        public void setVerify_btn(String verify_btn) {
            this.verify_btn = verify_btn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getClose_time() {
            return close_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public Object getNext_user_id() {
            return next_user_id;
        }

        public void setNext_user_id(Object next_user_id) {
            this.next_user_id = next_user_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getType_name_en() {
            return type_name_en;
        }

        public void setType_name_en(String type_name_en) {
            this.type_name_en = type_name_en;
        }

        public String getApply_user_id() {
            return apply_user_id;
        }

        public void setApply_user_id(String apply_user_id) {
            this.apply_user_id = apply_user_id;
        }

        public String getBlock_info() {
            return block_info;
        }

        public void setBlock_info(String block_info) {
            this.block_info = block_info;
        }

        /**
         * A list of history entries, null until set. A null list and an empty list are different
         * values here, so callers looping over it must handle null first.
         */
        private List<DetailBean> detail;
        /**
         * Typed List<DocBean> here but ArrayList<DocBean> in ObsApplySaveData. Passing it to
         * setDoc_list there needs a copy into a new ArrayList, or a cast that works only when the
         * runtime list is already an ArrayList.
         */
        private List<DocBean> doc_list;

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public List<DocBean> getDoc_list() {
            return doc_list;
        }

        public void setDoc_list(List<DocBean> doc_list) {
            this.doc_list = doc_list;
        }



        /**
         * One entry of the result's detail list. Each entry holds a user and role, a location, a
         * picture and the deal fields, all as Strings with no checks.
         */
        public static class DetailBean {

            /**
             * The field, its getter and its setter all share this exact spelling. Anything that
             * fills or reads the bean by name must use the same spelling.
             */
            private String obs_descriptioin;
            private String role_name_en;
            /**
             * Latitude and longitude are Strings here, unlike the doubles in ObsApplySaveData.
             * Converting needs Double.parseDouble, which throws NumberFormatException on text such
             * as "abc" and NullPointerException on null.
             */
            private String longitude;
            private String latitude;
            private String pic;
            private String description;
            private String user_name;
            private String role_name;
            private String address;
            private String company_id;

            public String getObs_descriptioin() {
                return obs_descriptioin;
            }

            public void setObs_descriptioin(String obs_descriptioin) {
                this.obs_descriptioin = obs_descriptioin;
            }

            public String getPerson_cc() {
                return person_cc;
            }

            public void setPerson_cc(String person_cc) {
                this.person_cc = person_cc;
            }

            private String person_cc;
            private String face_img;
            /**
             * deal_result, deal_type and deal_user_id are independent Strings. Nothing here links
             * a given type to a given result.
             */
            private String deal_result;

            public String getDeal_type() {
                return deal_type;
            }

            public void setDeal_type(String deal_type) {
                this.deal_type = deal_type;
            }

            private String deal_type;



            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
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

            private String deal_user_id;

            private String company_name;
            /**
             * Kept as unparsed text. Entries in detail stay in the order the list holds, not
             * sorted by this time.
             */
            private String record_time;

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
        }
    }
}
