package com.norsavel.cms.jtc.f_cat.bean;

/**
 * One photo of a CAT form as sent with CMSC0301 / CMSC0307.
 */
public class SubmitPicBean {
    private String pic;
    private String pic_name;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }
}
