/*
 * Describes one stored message row for the xUtils database layer: the @Table, @Id and @Column
 * annotations map each field to a same-named column. Because of @NoAutoIncrement, messageId is
 * never generated, so the caller must set it before saving. The class carries state only; each
 * accessor reads or writes one field with no checks.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Rows live in a table named after the class, so changing the table or a column string here
 * changes which stored data is read.
 */
@Table(name = "MessageDBEntity")
public class MessageDBEntity extends BaseEntity {
    private static final long serialVersionUID = 434011085223503809L;
    /**
     * 消息ID
     */
    @Id(column = "messageId")
    @NoAutoIncrement
    private String              messageId;
    /**
     * 咨询师ID
     */
    @Column(column = "consultId")
    private String              consultId;
    /**
     * 问题ID
     */
    @Column(column = "questionId")
    private String              questionId;
    /**
     * 创建时间
     */
    @Column(column = "createTime")
    private long                createTime;
    /**
     * 消息类型
     */
    @Column(column = "type")
    private int                 type;
    /**
     * 消息方向
     */
    @Column(column = "direct")
    private int                 direct;
    /**
     * 是否是未读信息 默认 false
     */
    @Column(column = "isNew")
    private boolean             isNew                             = false;


    public String getConsultId() {
        return consultId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDirect() {
        return direct;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Writes isNew, the flag read by isNew(); it starts false and only turns true when this is
     * called with true.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
