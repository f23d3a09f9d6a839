/*
 * Holds one booking record: its id and type, the consultant's details, several timestamps, and the
 * evaluate, finish, retry and status codes. The class has no logic. Each getter returns one field
 * and each setter overwrites it without checks, so every code and time arrives exactly as the
 * caller or a mapper supplied it.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class SeriousConsultEntity {

  /**
   * 预约消息id
   */
  private int bookId;

  /**
   * 预约类型：1 精神科,2心理咨询,3图文咨询
   */
  private int bookType;


  /**
   * 咨询师信息介绍
   */
  private String brief;

  /**
   * 预约咨询时间
   */

  private long consultDate;

  /**
   * 咨询师id
   */
  private int consultId;

  /**
   * 咨询师名字
   */
  private String consultName;

  /**
   * 预约消息创建时间
   */

  private long createTime;

  /**
   * 预约超时时间
   */
  private long endTime;

  /**
   * 已评价 0.未评价，1.评价
   */

  private int evaluate;

  /**
   * 是否已重新分配，每个预约单重新分配只能有一次
   */
  private int finish;

  /**
   * 医生环信uuid
   */
  private String huanxin;

  /**
   * 咨询师头像url
   */
  private String logo;

  /**
   * 咨询师手机号
   */
  private String mobile;

  /**
   * 医生给患者回复的消息id
   */
  private long questionId;

  /**
   * 每次预约消息进入，都会生成一个预约消息，重新分配同样生成,预约id信息，会有新的现的消息，重试次数会自增1次，
   * <p/>
   * 最大自增2次，总重新分配次数是3次
   */
  private int retry;

  /**
   * 服务进度 0:未开始服务 1：服务中 2：服务完成
   */

  private int status;

  public int getBookId() {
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

  public long getEndTime() {
    return endTime;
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

  public long getQuestionId() {
    return questionId;
  }

  /**
   * Returns retry as stored; the class itself does not count reassignments, so the limits
   * described on the field are kept only by whoever sets it.
   */
  public int getRetry() {
    return retry;
  }

  public int getStatus() {
    return status;
  }

  public void setBookId(int bookId) {
    this.bookId = bookId;
  }

  /**
   * Any int is accepted; values outside the booking types listed on the field are stored
   * unchanged.
   */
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

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setEvaluate(int evaluate) {
    this.evaluate = evaluate;
  }

  /**
   * finish is an int flag rather than a boolean, so callers compare it to a number; the setter
   * does not limit it to one change.
   */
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

  public void setQuestionId(long questionId) {
    this.questionId = questionId;
  }

  /**
   * Stores any int, including values above the reassignment cap described on the field; nothing
   * here increments it.
   */
  public void setRetry(int retry) {
    this.retry = retry;
  }

  /**
   * Accepts any int; the three progress codes described on the field are not checked here.
   */
  public void setStatus(int status) {
    this.status = status;
  }
}
