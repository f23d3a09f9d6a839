/*
 * Describes one picture as string fields only: its url, position, linked scale and style ids, and
 * a use value. No annotations are present, so JSON keys must match the field names, and every
 * getter may return null for an absent value.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class SpecialtyTestImageEntity {

    //---------特测是图片轮播图------------
    private String brief;
    private String id;//图片id
    private String isUse;
    private String posit;//位置
    /**
     * scaleId is text here but an int in ScaleEntity, so matching the two needs a parse.
     */
    private String scaleId;//量表id
    private String styleId;//样式id
    private String url;//图片链接

    public String getBrief() {
        return brief;
    }

    public String getId() {
        return id;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getPosit() {
        return posit;
    }

    public String getScaleId() {
        return scaleId;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getUrl() {
        return url;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setPosit(String posit) {
        this.posit = posit;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
