/*
 * Holds one scale's timing record, which Gson fills from the JSON keys named in @SerializedName
 * and xUtils stores in the "ScaleTimeEntity" table with one row per scaleId. The class has no
 * logic: each getter returns a field and each setter overwrites it.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ScaleTimeEntity")
public class ScaleTimeEntity {
  /**
   * scaleId is the table key and is not auto-incremented, so the value set in code or read from
   * JSON is stored as is.
   */
  @SerializedName("scaleId")
  @Id
  @NoAutoIncrement
  private int scaleId;

  @SerializedName("currentTime")
  @Column(column = "currentTime")
  private long currentTime;

  /**
   * startTime and totalTime are kept as strings while currentTime is a long, so any arithmetic on
   * them needs parsing first.
   */
  @SerializedName("startTime")
  @Column(column = "startTime")
  private String startTime;


  @SerializedName("totalTime")
  @Column(column = "totalTime")
  private String totalTime;

  public long getCurrentTime() {
    return currentTime;
  }

  public int getScaleId() {
    return scaleId;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getTotalTime() {
    return totalTime;
  }

  public void setCurrentTime(long currentTime) {
    this.currentTime = currentTime;
  }

  public void setScaleId(int scaleId) {
    this.scaleId = scaleId;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setTotalTime(String totalTime) {
    this.totalTime = totalTime;
  }
}
