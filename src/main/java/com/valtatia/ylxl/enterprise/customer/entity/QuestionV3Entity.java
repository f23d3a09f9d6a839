/*
 * Holds one question or consultation record, together with its latest chat message, unread count
 * and closed state, as a row of the QuestionV3Entity table mapped through xUtils DbUtils
 * annotations. Identity rests on questionId alone: equals and hashCode read only that field.
 * compareTo reads only lastMessageTime and puts the newest message first. jointQuestionBrief
 * builds a display text from sex, age and brief, and the nested CloseStatus and Type classes hold
 * the int codes stored in closeStatus and questionType.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "QuestionV3Entity")
public class QuestionV3Entity extends BaseEntity implements Comparable<QuestionV3Entity> {

    @Id(column = "questionId")
    @NoAutoIncrement
    private long questionId;

    @Column(column = "questionType")
    private int questionType;

    @Column(column = "createTime")
    private long createTime;

    @Column(column = "sex")
    private int sex;

    @Column(column = "age")
    private int age;

    @Column(column = "symptomType")
    private int symptomType;

    @Column(column = "brief")
    private String brief;

    /**
     * Starts at 0, the same value as CloseStatus.OPEN, so a freshly built entity counts as open
     * until a status is set.
     */
    @Column(column = "closeStatus")
    private int closeStatus = 0;

    @Column(column = "orderId")
    private long orderId;

    @Column(column = "cHxId")
    private String cHxId;

    @Column(column = "lastMessageContent")
    private String lastMessageContent;

    @Column(column = "lastMessageTime")
    private long lastMessageTime;

    @Column(column = "unreadCount")
    private int unreadCount;

    @Column(column = "consultId")
    private int consultId;

    //测试报告Url
    @Column(column = "reportUrl")
    private String reportUrl;

    //测试报告名称
    @Column(column = "reportName")
    private String reportName;

    @Column(column = "receiveCount")
    private int receiveCount;

    @Column(column = "isEvaluate")
    private boolean isEvaluate = false;

    @Column(column = "isChange")
    private boolean isChange = false;

    /**
     * Orders by lastMessageTime, newest first. Example: this at 2000 and another at 1000 give
     * diffData 1000, result 1 and a return of -1, so this sorts ahead of another. The sign is
     * folded to -1, 0 or 1 because casting the long difference to int would keep only its low 32
     * bits and could flip the sign. Two different questions with the same time compare as 0 here
     * even though equals treats them as distinct.
     */
    @Override
    public int compareTo(QuestionV3Entity another) {
        long diffData = this.lastMessageTime - another.lastMessageTime;
        int result = diffData > 0L ? 1 : (diffData < 0L ? -1 : 0);
        return -result;
    }

    /**
     * Two entities are equal only when both are exactly this class and carry the same questionId,
     * and every other field is ignored. The getClass test means an instance of a subclass never
     * equals a plain QuestionV3Entity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuestionV3Entity that = (QuestionV3Entity) o;

        if (questionId != that.questionId) return false;

        return true;
    }

    public int getAge() {
        return age;
    }

    public String getBrief() {
        return brief;
    }

    public int getCloseStatus() {
        return closeStatus;
    }

    public int getConsultId() {
        return consultId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getSex() {
        return sex;
    }

    public int getSymptomType() {
        return symptomType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getcHxId() {
        return cHxId;
    }

    /**
     * Folds the 64-bit questionId into 32 bits by XOR-ing its high half into its low half, which
     * keeps it consistent with equals. Example: questionId 5 hashes to 5, while 4294967297 (2^32 +
     * 1) gives 4294967297 ^ 1 = 4294967296, whose low 32 bits are 0.
     */
    @Override
    public int hashCode() {
        return (int) (questionId ^ (questionId >>> 32));
    }

    public boolean isChange() {
        return isChange;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    /**
     * 拼接问题描叙
     * @return String：问题的描叙
     */
    public String jointQuestionBrief()  {
        // Builds the sex label, a space, the age with its unit and a newline, then the brief. Only
        // sex 0 picks the first label; 1 and any other value pick the second. Example: sex 0, age
        // 30 and brief "abc" give the first label, " 30", the unit, a newline and "abc". A null
        // brief is appended as the text null.
        return new StringBuilder().append(sex == 0 ? "男" : "女").append(" ").
                append(age).append("岁\n").
                append(brief).toString();
    }
    public void setAge(int age) {
        this.age = age;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public void setCloseStatus(int closeStatus) {
        this.closeStatus = closeStatus;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEvaluate(boolean isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSymptomType(int symptomType) {
        this.symptomType = symptomType;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setcHxId(String cHxId) {
        this.cHxId = cHxId;
    }

    /**
     * Lists every persisted field in declaration order. String fields are wrapped in single quotes
     * and print as null when unset, while numbers and booleans are unquoted.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QuestionV3Entity{");
        sb.append("questionId:").append(questionId);
        sb.append(", questionType:").append(questionType);
        sb.append(", createTime:").append(createTime);
        sb.append(", sex:").append(sex);
        sb.append(", age:").append(age);
        sb.append(", symptomType:").append(symptomType);
        sb.append(", brief:'").append(brief).append('\'');
        sb.append(", closeStatus:").append(closeStatus);
        sb.append(", orderId:").append(orderId);
        sb.append(", cHxId:'").append(cHxId).append('\'');
        sb.append(", lastMessageContent:'").append(lastMessageContent).append('\'');
        sb.append(", lastMessageTime:").append(lastMessageTime);
        sb.append(", unreadCount:").append(unreadCount);
        sb.append(", consultId:").append(consultId);
        sb.append(", reportUrl:'").append(reportUrl).append('\'');
        sb.append(", reportName:'").append(reportName).append('\'');
        sb.append(", receiveCount:").append(receiveCount);
        sb.append(", isEvaluate:").append(isEvaluate);
        sb.append(", isChange:").append(isChange);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Int codes for closeStatus, running from 0 to 5 without gaps; the private constructor keeps
     * this a constant holder that is never instantiated.
     */
    public static final class CloseStatus {
        /**
         * 开启中
         */
        public static final int OPEN = 0;

        /**
         * 已够24h
         */
        public static final int H24 = 1;

        /**
         * 无剩余次数
         */
        public static final int NO_TIMES = 2;

        /**
         * 评价结束
         */
        public static final int EVALUATE = 3;

        /**
         * 兑免提问 结束
         */
        public static final int EXCHANGE = 4;

        /**
         * 咨询结束
         */
        public static final int CONSULT = 5;

        private CloseStatus() {
        }
    }

    /**
     * Int codes for questionType; the values skip 2 and 3, so they cannot serve as dense array
     * indices.
     */
    public static final class Type {
        /**
         * 普通提问类型
         */
        public static final int FREE_QUESTION = 0;

        /**
         * 普通免费测评类型
         */
        public static final int FREE_TEST_QUESTION = 1;

        /**
         * 私人医生类型
         */
        public static final int PRIVATE_DOCTOR = 4;

        /**
         * 图文咨询类型
         */
        public static final int PIC_TEXT_QUESTION = 5;

        /**
         * 兑免普通提问类型
         */
        public static final int EXCHANGE_FREE_QUESTION = 6;

        /**
         * 兑免测评类型
         */
        public static final int EXCHANGE_FREE_TEST_QUESTION = 7;

        /**
         * 企业付费测试类型
         */
        public static final int PAY_ENTRIPRISE = 8;

        private Type() {
        }
    }

}
