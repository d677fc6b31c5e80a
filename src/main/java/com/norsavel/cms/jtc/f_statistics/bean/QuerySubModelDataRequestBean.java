package com.norsavel.cms.jtc.f_statistics.bean;

import java.util.List;

/**
 * Request of CMSC0802 (model list, paged) and CMSC0803 (material statistics of the chosen models).
 * Each call fills only the fields it uses; unset fields are left out of the JSON.
 */
public class QuerySubModelDataRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String bes_project_id;
    private String page;
    private String pagesize;
    private List<String> model_id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setBes_project_id(String bes_project_id) {
        this.bes_project_id = bes_project_id;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setModel_id(List<String> model_id) {
        this.model_id = model_id;
    }
}
