/*
 * Holds one answered form item as three strings set and read through plain accessors; toString
 * joins all three in braces, and a null field prints as the text null.
 */
package com.norsavel.cms.jtc.f_checklist.bean;

/**
 * One answered form item of a checklist apply (CMSC0401 form_data).
 */
public class QAChecklistBConditonBean {
    private String item_id;
    private String item_value;
    private String remarks;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_value() {
        return item_value;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    @Override
    public String toString() {
        // e.g. item_id "7" with no value or remarks prints {item_id=7, item_value=null,
        // remarks=null}.
        return "{item_id=" + item_id + ", item_value=" + item_value + ", remarks=" + remarks + "}";
    }
}
