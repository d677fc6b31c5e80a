/*
 * Carries one filled form of a CAT application outward: which checklist, its answers, remarks and
 * photos, as a plain mutable holder.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import java.util.List;

/**
 * One filled form of a CAT application: the linked checklist, the answers (item_list as JSON text),
 * remarks and photos.
 */
public class CATApplyFormChecklistData {
    private String checklist_id;
    private String checklist_name;
    private String description;
    /**
     * Unlike CATChecklistNoItemDetailsResultBean.ResultBean, where item_list is a typed list of
     * groups, here the answers are one String. The caller must turn the groups into JSON text
     * before setting it, and nothing here checks that the text is valid JSON.
     */
    private String item_list;
    private List<SubmitPicBean> pic;

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    public String getChecklist_name() {
        return checklist_name;
    }

    public void setChecklist_name(String checklist_name) {
        this.checklist_name = checklist_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItem_list() {
        return item_list;
    }

    public void setItem_list(String item_list) {
        this.item_list = item_list;
    }

    public List<SubmitPicBean> getPic() {
        return pic;
    }

    public void setPic(List<SubmitPicBean> pic) {
        this.pic = pic;
    }
}
