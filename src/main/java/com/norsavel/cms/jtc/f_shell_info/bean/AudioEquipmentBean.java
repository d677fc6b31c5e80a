/*
 * Holds one device record as thirteen string fields, each with a plain getter and setter that
 * store and return the value unchanged, with no validation, parsing or defaults, so a field that
 * was never set reads back as null.
 */
package com.norsavel.cms.jtc.f_shell_info.bean;

public class AudioEquipmentBean {

    /**
     * The permit dates are kept as raw strings, and nothing here checks their format or that the
     * start comes before the end, so any date comparison must parse them first.
     */
    private String permitEnddate;
    private String permitStartdate;
    private String contractorId;
    private String contractorName;
    private String typeNo;
    private String deviceContent;
    /**
     * permitImg and deviceImg are plain strings, and the class does no loading or checking of what
     * they refer to.
     */
    private String permitImg;
    private String deviceImg;
    private String deviceName;
    private String deviceId;
    /**
     * This field is spelled deviceTypeCh here, while AuditPersonBean uses deviceTypeCn, so copying
     * values between the two beans needs an explicit mapping.
     */
    private String deviceTypeCh;
    private String deviceTypeEn;
    /**
     * device_no is the only snake_case field, and its accessors keep that spelling, so any code
     * that matches fields by name must use device_no exactly. It is separate from deviceId, and
     * nothing keeps the two in step.
     */
    private String device_no;

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }



    public String getPermitEnddate() {
        return permitEnddate;
    }

    public void setPermitEnddate(String permitEnddate) {
        this.permitEnddate = permitEnddate;
    }


    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }



    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getPermitImg() {
        return permitImg;
    }

    public void setPermitImg(String permitImg) {
        this.permitImg = permitImg;
    }

    public String getDeviceContent() {
        return deviceContent;
    }

    public void setDeviceContent(String deviceContent) {
        this.deviceContent = deviceContent;
    }

    public String getContractorId() {
        return contractorId;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
    }

    public String getDeviceTypeCh() {
        return deviceTypeCh;
    }

    public void setDeviceTypeCh(String deviceTypeCh) {
        this.deviceTypeCh = deviceTypeCh;
    }

    public String getDeviceTypeEn() {
        return deviceTypeEn;
    }

    public void setDeviceTypeEn(String deviceTypeEn) {
        this.deviceTypeEn = deviceTypeEn;
    }

    public String getPermitStartdate() {
        return permitStartdate;
    }

    public void setPermitStartdate(String permitStartdate) {
        this.permitStartdate = permitStartdate;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }
}
