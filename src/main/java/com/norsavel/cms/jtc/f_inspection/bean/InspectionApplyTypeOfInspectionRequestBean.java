package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * Request of the project lists used by the apply screens: checklist types (CMSC0506), findings
 * (CMSC0507), safety levels (CMSC0505), work locations (CMSC0103), persons in charge (CMSC0104) and
 * responsible persons (CMSC0105).
 */
public class InspectionApplyTypeOfInspectionRequestBean {
    private String uid;
    private String token;
    private String project_id;
    private String company_type;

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

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }
}
