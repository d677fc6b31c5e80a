/*
 * Plain data holder for a create_by value and an me_type value, each read and written only through
 * its getter and setter.
 */
package com.norsavel.cms.jtc.f_sto.bean;

public class ChecklistCreateByBean {
    /**
     * me_type : COMPANY
     */
    private String create_by;
    private String me_type;

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getMe_type() {
        return me_type;
    }

    public void setMe_type(String me_type) {
        this.me_type = me_type;
    }
}
