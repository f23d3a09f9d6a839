/*
 * Holds scale details in typed fields: id, isOnly, scaleCode, scaleTypeId and status are ints and
 * remoteScaleId is a long, while SpecialtyTestEntity keeps the same names as Strings. No
 * annotations are present, so any mapping goes by field name. An absent numeric value reads as 0
 * rather than null and cannot be told apart from a real 0.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class TestInfo {
    private String guide;
    private int id;
    private int isOnly;
    private String name;
    /**
     * A long, so remote ids beyond the int range fit here, though they would not fit in id.
     */
    private long remoteScaleId;
    /**
     * Parsing a code into this int drops leading zeros, so "007" and "7" become the same value.
     */
    private int scaleCode;
    private String scaleImage;
    private String scaleIntro;
    private int scaleTypeId;
    private String scaleVersion;
    private int status;

    public String getGuide() {
        return guide;
    }

    public int getId() {
        return id;
    }

    public int getIsOnly() {
        return isOnly;
    }

    public String getName() {
        return name;
    }

    public long getRemoteScaleId() {
        return remoteScaleId;
    }

    public int getScaleCode() {
        return scaleCode;
    }

    public String getScaleImage() {
        return scaleImage;
    }

    public String getScaleIntro() {
        return scaleIntro;
    }

    public int getScaleTypeId() {
        return scaleTypeId;
    }

    public String getScaleVersion() {
        return scaleVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOnly(int isOnly) {
        this.isOnly = isOnly;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteScaleId(long remoteScaleId) {
        this.remoteScaleId = remoteScaleId;
    }

    public void setScaleCode(int scaleCode) {
        this.scaleCode = scaleCode;
    }

    public void setScaleImage(String scaleImage) {
        this.scaleImage = scaleImage;
    }

    public void setScaleIntro(String scaleIntro) {
        this.scaleIntro = scaleIntro;
    }

    public void setScaleTypeId(int scaleTypeId) {
        this.scaleTypeId = scaleTypeId;
    }

    public void setScaleVersion(String scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
