package com.norsavel.cms.jtc.home.bean;

/**
 * CMSC0005 answer: the signed-in user's profile with the role and company.
 */
public class UserInfoResultBean {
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
     * The user's profile. company_role is the company's type code ("00" developer to "03" consultant).
     */
    public static class ResultBean {
        private String user_id;
        private String user_name;
        private String phone;
        private String face_img;
        private String signature_path;
        private String email;
        private String role_id;
        private String role_name;
        private String role_name_en;
        private String company_id;
        private String company_name;
        private String short_name;
        private String company_role;
        private String logo;
        private String company_pic;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFace_img() {
            return face_img;
        }

        public void setFace_img(String face_img) {
            this.face_img = face_img;
        }

        public String getSignature_path() {
            return signature_path;
        }

        public void setSignature_path(String signature_path) {
            this.signature_path = signature_path;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getRole_name_en() {
            return role_name_en;
        }

        public void setRole_name_en(String role_name_en) {
            this.role_name_en = role_name_en;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getCompany_role() {
            return company_role;
        }

        public void setCompany_role(String company_role) {
            this.company_role = company_role;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCompany_pic() {
            return company_pic;
        }

        public void setCompany_pic(String company_pic) {
            this.company_pic = company_pic;
        }
    }
}
