/*
 * Describes one service record order: booking, consultant and order fields that Gson reads using
 * @SerializedName keys or, where none is given, the field names. The class implements
 * Serializable, so a whole record can be stored or passed in serialized form. Its getters and
 * setters pass values through unchanged. convert copies the consultant details into a new
 * DoctorInfoEntity for code that works with that type.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务记录
 */
public class ServiceRecordOrderEntity implements Serializable {

  /**
   * Fixed so that Java serialization accepts previously written instances; changing the number
   * makes them fail to load with InvalidClassException.
   */
  private static final long serialVersionUID = 7643462861901629037L;

  private long bookId;
  private int bookType;
  @SerializedName("brief")
  private String brief;
  private long consultDate;
  @SerializedName("consultId")
  private int consultId;
  @SerializedName("consultName")
  private String consultName;
  @SerializedName("createTime")
  private long createTime;
  @SerializedName("degree")
  private String degree;
  @SerializedName("evaluate")
  private int evaluate;
  private int finish;

  @SerializedName("huanxin")
  private String huanxin;
  @SerializedName("logo")
  private String logo;
  @SerializedName("mobile")
  private String mobile;
  @SerializedName("orderId")
  private long orderId;
  @Expose(serialize = false, deserialize = false)
  private long remaining;
  private int retry;
  @SerializedName("status")
  private int status;
  @SerializedName("type")
  private int type;

  /**
   * Builds a new DoctorInfoEntity on each call. consultId goes to id and consultName to realName,
   * while brief, degree, huanxin, logo and mobile keep their names. No booking, order or time
   * field is carried over.
   */
  public DoctorInfoEntity convert() {
    DoctorInfoEntity mEntity = new DoctorInfoEntity();
    mEntity.setBrief(brief);
    mEntity.setDegree(degree);
    mEntity.setHuanxin(huanxin);
    mEntity.setId(consultId);
    mEntity.setLogo(logo);
    mEntity.setMobile(mobile);
    mEntity.setRealName(consultName);
    return mEntity;
  }

  public long getBookId() {
    return bookId;
  }

  public int getBookType() {
    return bookType;
  }

  public String getBrief() {
    return brief;
  }

  public long getConsultDate() {
    return consultDate;
  }

  public int getConsultId() {
    return consultId;
  }

  public String getConsultName() {
    return consultName;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getDegree() {
    return degree;
  }

  public int getEvaluate() {
    return evaluate;
  }

  public int getFinish() {
    return finish;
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

  public long getRemaining() {
    return remaining;
  }

  public int getRetry() {
    return retry;
  }

  public int getStatus() {
    return status;
  }

  public int getType() {
    return type;
  }

  /**
   * Takes an int although bookId and getBookId are long; the value is widened when stored.
   */
  public void setBookId(int bookId) {
    this.bookId = bookId;
  }

  public void setBookType(int bookType) {
    this.bookType = bookType;
  }

  public void setBrief(String brief) {
    this.brief = brief;
  }

  public void setConsultDate(long consultDate) {
    this.consultDate = consultDate;
  }

  public void setConsultId(int consultId) {
    this.consultId = consultId;
  }

  public void setConsultName(String consultName) {
    this.consultName = consultName;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setDegree(String degree) {
    this.degree = degree;
  }

  public void setEvaluate(int evaluate) {
    this.evaluate = evaluate;
  }

  public void setFinish(int finish) {
    this.finish = finish;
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

  public void setOrderId(long orderId) {
    this.orderId = orderId;
  }

  public void setRemaining(long remaining) {
    this.remaining = remaining;
  }

  public void setRetry(int retry) {
    this.retry = retry;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setType(int type) {
    this.type = type;
  }
}
