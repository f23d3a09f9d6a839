/*
 * Maps a test result to the xUtils table "TestResult". Only id is persisted, because every other
 * field is marked @Transient, so a saved row holds just the key. The other values live only in
 * memory on the object. The three constructors fill nothing, only the key, or all fields except
 * shareUrl. toString prints those same fields.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "TestResult")
public class TestResultEntity {

  public TestResultEntity() {
    super();
  }

  /**
   * Sets only the key, leaving every transient field at its default of 0 or null.
   */
  public TestResultEntity(int id) {
    super();
    this.id = id;
  }

  /**
   * Assigns the eight values given; shareUrl is not among them and stays null until setShareUrl is
   * called.
   */
  public TestResultEntity(String createTime, int fileId, int id, int remoteMarkId, int remoteScaleId,
      int remoteUserId, String url, int userId) {
    super();
    this.createTime = createTime;
    this.fileId = fileId;
    this.id = id;
    this.remoteMarkId = remoteMarkId;
    this.remoteScaleId = remoteScaleId;
    this.remoteUserId = remoteUserId;
    this.url = url;
    this.userId = userId;
  }

  @Transient
  private String createTime;

  @Transient
  private int fileId;

  /**
   * The single stored column; it is not auto-incremented, so the id given in code is the one
   * saved.
   */
  @Id(column = "id")
  @NoAutoIncrement
  private int id;

  @Transient
  private int remoteMarkId;

  @Transient
  private int remoteScaleId;

  @Transient
  private int remoteUserId;

  @Transient
  private String url;

  /**
   * Transient like the rest, so a shareUrl set here is lost when the object is reloaded from the
   * table.
   */
  @Transient
  private String shareUrl;

  @Transient
  private int userId;

  public String getCreateTime() {
    return createTime;
  }

  public int getFileId() {
    return fileId;
  }

  public int getId() {
    return id;
  }

  public int getRemoteMarkId() {
    return remoteMarkId;
  }

  public int getRemoteScaleId() {
    return remoteScaleId;
  }

  public int getRemoteUserId() {
    return remoteUserId;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public String getUrl() {
    return url;
  }

  public int getUserId() {
    return userId;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setFileId(int fileId) {
    this.fileId = fileId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setRemoteMarkId(int remoteMarkId) {
    this.remoteMarkId = remoteMarkId;
  }

  public void setRemoteScaleId(int remoteScaleId) {
    this.remoteScaleId = remoteScaleId;
  }

  public void setRemoteUserId(int remoteUserId) {
    this.remoteUserId = remoteUserId;
  }

  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  /**
   * Prints with the label Result and leaves out shareUrl, so two objects that differ only in share
   * URL print the same.
   */
  @Override public String toString() {
    return "Result{"
        + "createTime='"
        + createTime
        + '\''
        + ", fileId="
        + fileId
        + ", id="
        + id
        + ", remoteMarkId="
        + remoteMarkId
        + ", remoteScaleId="
        + remoteScaleId
        + ", remoteUserId="
        + remoteUserId
        + ", url='"
        + url
        + '\''
        + ", userId="
        + userId
        + '}';
  }
}
