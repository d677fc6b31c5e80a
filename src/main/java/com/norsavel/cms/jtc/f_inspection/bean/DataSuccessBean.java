package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * An upload's failure: the error code and its message.
 */
public class DataSuccessBean {
    private String errStr;
    private String errorNum;

    public String getErrStr() {
        return errStr;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
}
