/*
 * Holds eight string values for a paged list query: user id and token, a project id, a KPI type,
 * an ordering code, a period, a page number and a page size. All are kept as text with no checks,
 * so the caller converts numbers to strings before setting them.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

/**
 * Request of CMSC1105, the KPI records, by page; order 0 by type, 1 by time.
 */
public class KPIListRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String kpi_type;
    /**
     * order is text, so a code is set as "0" or "1" rather than an int, and any other value is
     * stored unchecked.
     */
    private String order;
    /**
     * period is free text, and no format is enforced on it here.
     */
    private String period;
    private String page;
    private String pagesize;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getKpi_type() {
        return kpi_type;
    }

    public void setKpi_type(String kpi_type) {
        this.kpi_type = kpi_type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
