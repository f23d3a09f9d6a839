/*
 * Stores which question id belongs to an order, as an xUtils row in "TuWenQuestionEntity" keyed by
 * orderId. The key is not auto-incremented.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The annotation applies to the class even though a doc comment follows it, since comments do not
 * separate an annotation from its declaration.
 */
@Table(name = "TuWenQuestionEntity")

/**
 * 医生给患者回复
 */
public class TuWenQuestionEntity {

  /**
   * 是订单号
   */

  @Id(column = "orderId")
  @NoAutoIncrement
  private int orderId;
  /**
   * 本次订单的提问ID号
   */

  private long questionId;

  public int getOrderId() {
    return orderId;
  }

  public long getQuestionId() {
    return questionId;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public void setQuestionId(long questionId) {
    this.questionId = questionId;
  }
}
