package com.norsavel.cms.jtc.db;

import android.content.Context;

import com.norsavel.cms.jtc.f_observation.bean.ObsDatasBean;

import org.litepal.LitePal;

import java.util.List;

/**
 * The observation form drafts kept on the device, stored with LitePal (table ObsDatasBean). Each
 * draft row is found by its index_key; lists come back in index_key order.
 */
public class CSDDataEveryMethod {
    private static final String ORDER = "CAST(index_key AS INTEGER) asc";

    /**
     * LitePal itself is set up by CMSJTCApplication; the screen only hands its context.
     */
    public CSDDataEveryMethod(Context context) {
        // opens the database now, so a screen finds it ready
        LitePal.getDatabase();
    }

    /**
     * Number of drafts of one observation type in one project.
     */
    public int getCSDDataCount(String type, String projectId) {
        return LitePal.where("type = ? and project_id = ?", type, projectId).count(ObsDatasBean.class);
    }

    /**
     * Stores one draft: its key, the form as JSON, its type and project.
     */
    public void InsAddListInsertData(String indexKey, String data, String type, String projectId) {
        ObsDatasBean bean = new ObsDatasBean();
        bean.setIndex_key(indexKey);
        bean.setData(data);
        bean.setType(type);
        bean.setProject_id(projectId);
        bean.save();
    }

    /**
     * Removes the draft stored under this key.
     */
    public void DeleteSelectedDataByPos(String indexKey) {
        LitePal.deleteAll(ObsDatasBean.class, "index_key = ?", indexKey);
    }

    /**
     * Every draft, of any type and project.
     */
    public List<ObsDatasBean> queryAllData() {
        return LitePal.order(ORDER).find(ObsDatasBean.class);
    }

    /**
     * The drafts of one observation type in one project.
     */
    public List<ObsDatasBean> queryTypeAllData(String type, String projectId) {
        return LitePal.where("type = ? and project_id = ?", type, projectId).order(ORDER).find(ObsDatasBean.class);
    }

    /**
     * Closes the database connection; LitePal opens it again on the next query.
     */
    public void CloseDB() {
        LitePal.getDatabase().close();
    }
}
