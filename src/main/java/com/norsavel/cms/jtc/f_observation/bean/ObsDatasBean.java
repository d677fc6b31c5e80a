package com.norsavel.cms.jtc.f_observation.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One observation form draft kept on the device (LitePal table ObsDatasBean). data holds the
 * form as ObsApplySaveData JSON; index_key is the form's key, type its observation type (A to D)
 * and project_id its project.
 */
public class ObsDatasBean extends LitePalSupport {
    private String index_key;
    private String data;
    private String type;
    private String project_id;

    public String getIndex_key() {
        return index_key;
    }

    public void setIndex_key(String index_key) {
        this.index_key = index_key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    @Override
    public String toString() {
        return "ObsDatasBean{index_key=" + index_key + ", type=" + type + ", project_id=" + project_id
                + ", data=" + data + "}";
    }
}
