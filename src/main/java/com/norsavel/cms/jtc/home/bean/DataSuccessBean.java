/*
 * Plain mutable holder with no logic. Values enter only through the setters, and success is a
 * primitive boolean, so it reads false until a caller sets it.
 */
package com.norsavel.cms.jtc.home.bean;

/**
 * The outcome of an API call that the caller checks: success, or the server's errno and message.
 */
public class DataSuccessBean {
    private boolean success;
    private String errStr;
    /**
     * errorNum is a String here, unlike the int errno of the reply beans, so a caller copying
     * errno into it must convert it first.
     */
    private String errorNum;
    private String ettstrCn;
    private String file_name;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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

    public String getEttstrCn() {
        return ettstrCn;
    }

    public void setEttstrCn(String ettstrCn) {
        this.ettstrCn = ettstrCn;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
