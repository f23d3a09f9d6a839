/*
 * Holds one command entity about a consultation: its kind (one of the Type constants), the
 * consultation's question id, the sending user's id and a status text, with plain getters, setters
 * and a toString on top of BaseEntity.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class MessageCmdEntity extends BaseEntity {

    public static class Type {

        public static final int BLACK = 1;//黑名单

        public static final int CLOSE_QUESTION = 2;//关闭咨询

        /**
         * Private, so Type only holds its int constants and can never be instantiated.
         */
        private Type() {

        }
    }

    /**
     * 类型.
     */

    private int type;


    /**
     * 对应咨询的id.
     */

    private long questionId;

    /**
     * 对应发送消息的用户id.
     */
    private int userId;

    private String status;

    public MessageCmdEntity() {
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field, with status wrapped in single quotes, so a null status shows as
        // 'null' inside the quotes.
        final StringBuilder sb = new StringBuilder("MessageCmdEntity{");
        sb.append("type:").append(type);
        sb.append(", questionId:").append(questionId);
        sb.append(", userId:").append(userId);
        sb.append(", status:").append('\'').append(status).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
