package com.norsavel.cms.jtc.f_sto.bean;

/**
 * Reply of the STO PDF page: the path of the report PDF on the STO host.
 */
public class QueryPDFURLResultBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
