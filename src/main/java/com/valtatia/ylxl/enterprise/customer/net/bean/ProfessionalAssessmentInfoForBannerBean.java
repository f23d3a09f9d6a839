/*
 * Deprecated public-field holder of scale details. isCollect is a boolean, while canCollect,
 * hasHistory and needExt are ints defaulting to 0.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * 用于banner的数据
 */
@Deprecated
public class ProfessionalAssessmentInfoForBannerBean{
    public String guide;
    public boolean isCollect;
    public int canCollect;
    public String name;
    public String url;
    public int id;
    public int type;
    public int remoteScaleId;
    public int optionType;
    public int needExt;
    public int hasHistory;

    public String scaleImage;
    public String scaleIntro;

}
