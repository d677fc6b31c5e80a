/*
 * Carries one certificate row as plain strings for display; the accessors only read and write
 * fields, so nothing is parsed, validated or defaulted, and a value never set stays null.
 */
package com.norsavel.cms.jtc.f_shell_info.bean;

/**
 * One certificate of a person (CMSC0205) or of a device (CMSC0306), as the card lists it.
 */
public class CertificateBean {

    /** Path of the certificate file; a "pdf" ending opens the PDF viewer. */
    private String imgUrl;
    /**
     * type and content are free text here; the bean enforces no set of allowed values.
     */
    private String type;
    private String content;
    private String aptitudeName;
    /**
     * startDate and endDate stay strings, so no date format is checked and nothing compares them;
     * an end before the start is kept as given.
     */
    private String startDate;
    private String endDate;
    /**
     * certificate_name and certificate_name_en are two separate name fields; the bean does not
     * choose between them, the caller decides which one to show.
     */
    private String certificate_name;
    private String certificate_name_en;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAptitudeName() {
        return aptitudeName;
    }

    public void setAptitudeName(String aptitudeName) {
        this.aptitudeName = aptitudeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCertificate_name() {
        return certificate_name;
    }

    public void setCertificate_name(String certificate_name) {
        this.certificate_name = certificate_name;
    }

    public String getCertificate_name_en() {
        return certificate_name_en;
    }

    public void setCertificate_name_en(String certificate_name_en) {
        this.certificate_name_en = certificate_name_en;
    }
}
