/*
 * Wraps one page of service records: the list of ServiceRecordOrderEntity, the page number, the
 * total count and the server time. Both this class and its elements are Serializable, so the whole
 * page serializes with its list.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceRecordResponse implements Serializable {

  /**
   * Keep this fixed so that previously serialized pages still load.
   */
  private static final long serialVersionUID = 5818728512866878082L;

  @SerializedName("list")
  private ArrayList<ServiceRecordOrderEntity> list;

  @SerializedName("pageNumber")
  private int pageNumber;

  private long serverTime;

  @SerializedName("totalCount")
  private int totalCount;

  /**
   * Returns the stored list itself, which stays null until it is set.
   */
  public ArrayList<ServiceRecordOrderEntity> getList() {
    return list;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public long getServerTime() {
    return serverTime;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setList(ArrayList<ServiceRecordOrderEntity> list) {
    this.list = list;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }
}
