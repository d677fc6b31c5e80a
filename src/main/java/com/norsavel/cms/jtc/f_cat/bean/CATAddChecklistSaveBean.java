/*
 * Collects what one CAT form draft needs to be restored: project, chosen type, linked checklists,
 * answered conditions, remarks and photos. It is Serializable, but only its String fields are sure
 * to serialize. The three lists serialize only if their runtime List class and their element types
 * do; CATAddChecklistSelectedBean does. No serialVersionUID is declared, so Java serialization
 * derives one from the class shape, and adding, removing or retyping a field changes it.
 */
package com.norsavel.cms.jtc.f_cat.bean;

import com.norsavel.lib_commons.bean.AddPhotoBean;
import java.io.Serializable;
import java.util.List;

/**
 * Draft of one CAT form (type, linked checklist, answers, remarks, photos), stored in preferences.
 */
public class CATAddChecklistSaveBean implements Serializable {
    private String project_id;
    private String project_name;
    private String remarks;
    private String type_id;
    private String type_name;
    private String type_name_en;
    /**
     * Linked checklists; each entry is the seven-field CATAddChecklistSelectedBean, without the
     * picker's status and flag.
     */
    private List<CATAddChecklistSelectedBean> cat_add_checklist_datas;
    /**
     * The field name is spelled as it stands; renaming it also renames the getter and setter that
     * callers use by name.
     */
    private List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> cat_checklist_conditons_list;
    /**
     * Photos of the draft; null until set, which is not the same as an empty list of photos.
     */
    private List<AddPhotoBean> pic_list;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name_en() {
        return type_name_en;
    }

    public void setType_name_en(String type_name_en) {
        this.type_name_en = type_name_en;
    }

    public List<CATAddChecklistSelectedBean> getCat_add_checklist_datas() {
        return cat_add_checklist_datas;
    }

    public void setCat_add_checklist_datas(List<CATAddChecklistSelectedBean> cat_add_checklist_datas) {
        this.cat_add_checklist_datas = cat_add_checklist_datas;
    }

    public List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> getCat_checklist_conditons_list() {
        return cat_checklist_conditons_list;
    }

    public void setCat_checklist_conditons_list(List<CATAddChecklistNoItemResultBean.ResultBean.ConditionListBean> cat_checklist_conditons_list) {
        this.cat_checklist_conditons_list = cat_checklist_conditons_list;
    }

    public List<AddPhotoBean> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<AddPhotoBean> pic_list) {
        this.pic_list = pic_list;
    }
}
