/*
 * Models a paged service-history reply: a boolean status, a message, the server time, paging
 * counters and a list of Data rows. Each Data row describes one consultant order. The outer
 * getters and setters pass values through unchanged, and getList hands back the stored list
 * itself. Data is a non-static inner class, so code that builds one directly needs an enclosing
 * instance, as in outer.new Data().
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class ServiceHistory_NetEntity {

  /**
   * Null until setList is called or a mapper fills it; callers should check before iterating.
   */
  private ArrayList<ServiceHistory_NetEntity.Data> list;

  private String msg;

  private int pageNumber;

  private int pageSize;
  private long serverTime;

  /**
   * A boolean success flag whose getter is isStatus, unlike the int status inside Data.
   */
  private boolean status;

  /**
   * totalCount is stored separately from list and is not derived from its size, so the two can
   * differ when only one page is held.
   */
  private int totalCount;
  /**
   * Inner rather than static, so every Data instance keeps a reference to the
   * ServiceHistory_NetEntity that created it.
   */
  public class Data {
    private String areaName;
    private String brief;
    private int consultId;
    private String consultName;
    private long createTime;
    private String degree;
    private int evaluate;
    private String huanxin;
    private String logo;
    private String mobile;
    private int orderId;
    /**
     * status and type are plain int codes; nothing in Data limits their values.
     */
    private int status;
    private int type;

    public String getAreaName() {
      return areaName;
    }

    public String getBrief() {
      return brief;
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

    public String getHuanxin() {
      return huanxin;
    }

    public String getLogo() {
      return logo;
    }

    public String getMobile() {
      return mobile;
    }

    public int getOrderId() {
      return orderId;
    }

    public int getStatus() {
      return status;
    }

    public int getType() {
      return type;
    }

    public void setAreaName(String areaName) {
      this.areaName = areaName;
    }

    public void setBrief(String brief) {
      this.brief = brief;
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

    public void setHuanxin(String huanxin) {
      this.huanxin = huanxin;
    }

    public void setLogo(String logo) {
      this.logo = logo;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setOrderId(int orderId) {
      this.orderId = orderId;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    /**
     * Wraps string fields in single quotes and prints numbers bare, so a null areaName appears as
     * areaName='null' rather than failing. All thirteen fields are printed, in declaration order.
     */
    @Override public String toString() {
      return "Data{"
          + "areaName='"
          + areaName
          + '\''
          + ", brief='"
          + brief
          + '\''
          + ", consultId="
          + consultId
          + ", consultName='"
          + consultName
          + '\''
          + ", createTime="
          + createTime
          + ", degree='"
          + degree
          + '\''
          + ", evaluate="
          + evaluate
          + ", huanxin='"
          + huanxin
          + '\''
          + ", logo='"
          + logo
          + '\''
          + ", mobile='"
          + mobile
          + '\''
          + ", orderId="
          + orderId
          + ", status="
          + status
          + ", type="
          + type
          + '}';
    }

    /**
     * setType sits after toString but pairs with getType like the other accessors.
     */
    public void setType(int type) {
      this.type = type;
    }
  }

  /**
   * Returns the stored list rather than a copy, so adding to or removing from it changes this
   * object.
   */
  public ArrayList<ServiceHistory_NetEntity.Data> getList() {
    return list;
  }

  public String getMsg() {
    return msg;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public int getPageSize() {
    return pageSize;
  }

  public long getServerTime() {
    return serverTime;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public boolean isStatus() {
    return status;
  }

  public void setList(ArrayList<ServiceHistory_NetEntity.Data> list) {
    this.list = list;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  public void setStatus(boolean status) {
    this.status = status;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }
}
