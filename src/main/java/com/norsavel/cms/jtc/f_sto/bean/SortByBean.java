/*
 * Plain data holder pairing a sort option's display name with its id; both are strings accessed
 * only through getters and setters.
 */
package com.norsavel.cms.jtc.f_sto.bean;

public class SortByBean {
    private String sort_by_name;
    private String sort_by_id;

    public String getSort_by_name() {
        return sort_by_name;
    }

    public void setSort_by_name(String sort_by_name) {
        this.sort_by_name = sort_by_name;
    }

    public String getSort_by_id() {
        return sort_by_id;
    }

    public void setSort_by_id(String sort_by_id) {
        this.sort_by_id = sort_by_id;
    }
}
