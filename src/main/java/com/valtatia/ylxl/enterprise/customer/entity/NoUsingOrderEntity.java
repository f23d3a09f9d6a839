/*
 * Carries one order together with the details of its consultant. It serves both Gson, through
 * @SerializedName, and the xUtils database, through @Table, @Id and @Column, so one object can be
 * parsed from JSON and saved without conversion. orderId is the primary key and is never generated
 * by the database. converConsultEntity copies the consultant part into a separate ConsultEntity;
 * the rest is plain accessors with no checks.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Table, column and JSON key strings are matched by name, so if a key is renamed in the JSON, that
 * field stays at its default when parsed.
 */
@Table(name = "NoUsingOrderEntity")
public class NoUsingOrderEntity extends BaseEntity {
    private static final long serialVersionUID = -4741481908814736584L;
    /**
     * 咨询师简介
     */
    @Column(column = "brief")
    @SerializedName("brief")
    private String brief;
    /**
     * 咨询师ID
     */
    @Column(column = "consultId")
    @SerializedName("consultId")
    private int    consultId;
    /**
     * 咨询师类型
     */
    @Column(column = "type")
    @SerializedName("type")
    private int    consultType;
    /**
     * 创建时间
     */
    @Column(column = "createTime")
    @SerializedName("createTime")
    private long   createTime;
    /**
     * 学历
     */
    @Column(column = "degree")
    @SerializedName("degree")
    private String degree;
    /**
     * 咨询师环信ID
     */
    @Column(column = "huanxin")
    @SerializedName("huanxin")
    private String huanxin;
    /**
     * 头像
     */
    @Column(column = "logo")
    @SerializedName("logo")
    private String logo;
    /**
     * 咨询师手机号
     */
    @Column(column = "mobile")
    @SerializedName("mobile")
    private String mobile;
    /**
     * 订单ID
     */
    @Id(column = "orderId")
    @NoAutoIncrement
    @SerializedName("orderId")
    private long   orderId;
    /**
     * 产品类型
     */
    @Column(column = "productType")
    @SerializedName("productType")
    private int    productType;
    /**
     * 咨询师真实姓名
     */
    @Column(column = "realName")
    @SerializedName("realName")
    private String realName;
    /**
     * 星级
     */
    @Column(column = "starLevel")
    @SerializedName("starLevel")
    private int    starLevel;


    /**
     * Returns a new ConsultEntity holding nine consultant fields: consultType goes to setType and
     * consultId to setId, while orderId, createTime and productType are not carried over. For
     * example, an order with consultId 12 and consultType 2 gives an entity whose id is 12 and
     * whose type is 2; null strings pass through unchanged.
     */
    public ConsultEntity converConsultEntity() {
        ConsultEntity entity = new ConsultEntity();
        entity.setBrief(brief);
        entity.setDegree(degree);
        entity.setType(consultType);
        entity.setId(consultId);
        entity.setRealName(realName);
        entity.setHuanxin(huanxin);
        entity.setLogo(logo);
        entity.setMobile(mobile);
        entity.setStarLevel(starLevel);
        return entity;
    }

    public String getBrief() {
        return brief;
    }

    public int getConsultId() {
        return consultId;
    }

    /**
     * consultType is read from the JSON key and the column that are both named type, not
     * consultType.
     */
    public int getConsultType() {
        return consultType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDegree() {
        return degree;
    }

    public String getHuanxin() {
        return huanxin;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobile() {
        return mobile;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getProductType() {
        return productType;
    }

    public String getRealName() {
        return realName;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setHuanxin(String huanxin) {
        this.huanxin = huanxin;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * orderId is the primary key, so it decides which row a save or update targets.
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }
}
