/*
 * Holds the state of one question as a mutable value object that QuestionEntityDao stores as one
 * row of a local SQLite table, with its JsonHelper base supplying the kvStr helper used by
 * toString. Identity rests on questionId alone: equals and hashCode ignore every other field, so
 * two copies that differ only in message time or unread count are equal and collapse to one in
 * hash sets. Natural ordering sorts by lastMessageTime with the newest first, which requires that
 * field to be set on every element being sorted. jointQuestionBrief builds a display summary from
 * sex, age, the category name looked up in AppCache and the optional brief.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

/**
 * compareTo and equals use different fields, so two distinct questions with the same
 * lastMessageTime compare as 0. A sorted set or map keyed on this ordering would keep only one of
 * them.
 */
public class QuestionEntity extends JsonHelper implements Comparable<QuestionEntity> {

    /**
     * This is the primary key column. It stays null on a new instance until the DAO inserts the
     * row and writes the SQLite row id back.
     */
    private Long questionId;
    /**
     * 抢单数量
     */
    private Integer receiveCount;
    /**
     * 问题关闭状态
     * @see com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity.CloseStatus
     */
    private Integer closeStatus = CloseStatus.OPEN;
    /**
     * 问题所属病症类型
     */
    private Integer symptomCategory = -1;
    /**
     * 该问题未读消息数量
     */
    private Integer unreadCount;
    /**
     * 问题是否评价
     */
    private Boolean isEvaluate = Boolean.FALSE;
    /**
     * 是否变更
     */
    private Boolean isChange = Boolean.FALSE;
    private Integer ignoreReceiveCount;
    /**
     * 订单号
     */
    private Long orderId;
    private Long consultId;
    /**
     * 结束时间
     */
    private Long endTime;
    /**
     * 最后一条消息时间
     */
    private Long lastMessageTime;
    /**
     * 最后一条消息，内容
     */
    private String lastMessageContent;
    /**
     * 问题类型
     * @see Type
     */
    private Integer questionType;
    /**
     * 开始时间
     */
    private Long beginTime;
    /**
     * 报告Url
     */
    private String reportUrl;
    /**
     * 病症类型
     */
    private Integer symptomType = -1;
    /**
     * 年龄
     */
    private Integer age;
    /**
     * 描述
     */
    private String brief;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 是否是体验问题
     */
    private Boolean isTry = Boolean.FALSE;
    /**
     * 性别（0:男;其他:女）
     */
    private Integer sex;
    /**
     * 报告名称
     */
    private String reportName;
    private String cHxId;

    /**
     * QuestionEntityDao.readEntity calls this constructor positionally, in column order 0 to 23.
     * Reordering parameters of the same type would compile but swap values silently. A NULL column
     * arrives here as null and replaces the field defaults.
     */
    public QuestionEntity(Long questionId, Integer receiveCount, Integer closeStatus, Integer symptomCategory,
            Integer unreadCount, Boolean isEvaluate, Boolean isChange, Integer ignoreReceiveCount, Long orderId,
            Long consultId, Long endTime, Long lastMessageTime, String lastMessageContent, Integer questionType,
            Long beginTime, String reportUrl, Integer symptomType, Integer age, String brief, Long createTime,
            Boolean isTry, Integer sex, String reportName, String cHxId) {
        this.questionId = questionId;
        this.receiveCount = receiveCount;
        this.closeStatus = closeStatus;
        this.symptomCategory = symptomCategory;
        this.unreadCount = unreadCount;
        this.isEvaluate = isEvaluate;
        this.isChange = isChange;
        this.ignoreReceiveCount = ignoreReceiveCount;
        this.orderId = orderId;
        this.consultId = consultId;
        this.endTime = endTime;
        this.lastMessageTime = lastMessageTime;
        this.lastMessageContent = lastMessageContent;
        this.questionType = questionType;
        this.beginTime = beginTime;
        this.reportUrl = reportUrl;
        this.symptomType = symptomType;
        this.age = age;
        this.brief = brief;
        this.createTime = createTime;
        this.isTry = isTry;
        this.sex = sex;
        this.reportName = reportName;
        this.cHxId = cHxId;
    }

    /**
     * Keeps the field defaults: closeStatus OPEN, symptomCategory and symptomType -1, and all
     * three Boolean flags FALSE. Every other field is null.
     */
    public QuestionEntity() {
    }

    /**
     * Only the key is set. Because equals and hashCode read nothing else, this instance can serve
     * as a probe to find the matching question in a hash-based collection.
     */
    public QuestionEntity(Long questionId) {
        this.questionId = questionId;
    }

    /**
     * sex must be non-null, since unboxing it in the comparison throws NullPointerException; 0
     * gives 男 and any other value gives 女. A null age is printed as the text null. For example,
     * sex 0, age 30 and brief "cough" produce "男 30岁 " plus the category name plus "\ncough".
     */
    public String jointQuestionBrief() {
        String brief_ = "";
        // flag stays true when brief is null or empty, and in that case no newline is added, so
        // the result ends right after the category name.
        boolean flag = true;
        if (!TextUtils.isEmpty(brief)) {
            brief_ = brief;
            flag = false;
        }
        return (sex == 0 ? "男" : "女") + " " + age + "岁 "
                + AppCache.getCategoryName(getSymptomCategory())
                + (flag ? "" : "\n" + brief_);
    }


    /**
     * Returns the negated sign of the time difference, so later messages sort earlier. For times
     * 200 and 100 the difference is 100, the sign is 1 and the result is -1, which puts 200 first.
     * A null lastMessageTime on either side throws NullPointerException when it is unboxed.
     */
    @Override
    public int compareTo(QuestionEntity questionEntity) {
        // newest message first
        return -((lastMessageTime - questionEntity.lastMessageTime) > 0 ? 1 : ((lastMessageTime - questionEntity.lastMessageTime) < 0 ? -1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass is never equal to a plain
        // QuestionEntity, even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;

        QuestionEntity that = (QuestionEntity) o;

        // Two null ids count as equal. Once the ids match, no other field is compared.
        if (questionId == null ? that.questionId != null : !questionId.equals(that.questionId)) return false;

        return true;
    }

    /**
     * Folds the 64-bit id into 32 bits, consistent with equals. For example, id 5 gives 5, and id
     * 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to 0. A null questionId
     * gives 0.
     */
    @Override
    public int hashCode() {
        return questionId == null ? 0 : (int) (questionId ^ (questionId >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');

        // Each kvStr call receives the builder, a key and a value, and a comma is appended only
        // when the call returns true. The character removed after the last call is therefore the
        // trailing comma whenever at least one pair was written.
        if (kvStr(sb, "questionId", questionId)) {
            sb.append(',');
        }
        if (kvStr(sb, "receiveCount", receiveCount)) {
            sb.append(',');
        }
        if (kvStr(sb, "closeStatus", closeStatus)) {
            sb.append(',');
        }
        if (kvStr(sb, "symptomCategory", symptomCategory)) {
            sb.append(',');
        }
        if (kvStr(sb, "unreadCount", unreadCount)) {
            sb.append(',');
        }
        if (kvStr(sb, "isEvaluate", isEvaluate)) {
            sb.append(',');
        }
        if (kvStr(sb, "isChange", isChange)) {
            sb.append(',');
        }
        if (kvStr(sb, "ignoreReceiveCount", ignoreReceiveCount)) {
            sb.append(',');
        }
        if (kvStr(sb, "orderId", orderId)) {
            sb.append(',');
        }
        if (kvStr(sb, "consultId", consultId)) {
            sb.append(',');
        }
        if (kvStr(sb, "endTime", endTime)) {
            sb.append(',');
        }
        if (kvStr(sb, "lastMessageTime", lastMessageTime)) {
            sb.append(',');
        }
        if (kvStr(sb, "lastMessageContent", lastMessageContent)) {
            sb.append(',');
        }
        if (kvStr(sb, "questionType", questionType)) {
            sb.append(',');
        }
        if (kvStr(sb, "beginTime", beginTime)) {
            sb.append(',');
        }
        if (kvStr(sb, "reportUrl", reportUrl)) {
            sb.append(',');
        }
        if (kvStr(sb, "symptomType", symptomType)) {
            sb.append(',');
        }
        if (kvStr(sb, "age", age)) {
            sb.append(',');
        }
        if (kvStr(sb, "brief", brief)) {
            sb.append(',');
        }
        if (kvStr(sb, "createTime", createTime)) {
            sb.append(',');
        }
        if (kvStr(sb, "isTry", isTry)) {
            sb.append(',');
        }
        if (kvStr(sb, "sex", sex)) {
            sb.append(',');
        }
        if (kvStr(sb, "reportName", reportName)) {
            sb.append(',');
        }
        if (kvStr(sb, "cHxId", cHxId)) {
            sb.append(',');
        }
        // drop the trailing separator
        sb.deleteCharAt(sb.length() - 1);
        // The closing brace is appended only after the trailing separator has been removed, so the
        // output ends in "}" rather than ",}".
        sb.append('}');
        return sb.toString();
    }

    /**
     * QuestionEntityDao reads and writes every column through these accessors. Their names and
     * wrapper types must stay in step with bindValues and readEntity.
     */
    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Integer getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(Integer receiveCount) {
        this.receiveCount = receiveCount;
    }

    public Integer getCloseStatus() {
        return closeStatus;
    }

    public void setCloseStatus(Integer closeStatus) {
        this.closeStatus = closeStatus;
    }

    public Integer getSymptomCategory() {
        return symptomCategory;
    }

    public void setSymptomCategory(Integer symptomCategory) {
        this.symptomCategory = symptomCategory;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * This can return null for a row read from a NULL column, even though the field starts as
     * FALSE. Callers that unbox it need a null check.
     */
    public Boolean getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(Boolean isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public Boolean getIsChange() {
        return isChange;
    }

    public void setIsChange(Boolean isChange) {
        this.isChange = isChange;
    }

    public Integer getIgnoreReceiveCount() {
        return ignoreReceiveCount;
    }

    public void setIgnoreReceiveCount(Integer ignoreReceiveCount) {
        this.ignoreReceiveCount = ignoreReceiveCount;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getConsultId() {
        return consultId;
    }

    public void setConsultId(Long consultId) {
        this.consultId = consultId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public Integer getSymptomType() {
        return symptomType;
    }

    public void setSymptomType(Integer symptomType) {
        this.symptomType = symptomType;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Boolean getIsTry() {
        return isTry;
    }

    public void setIsTry(Boolean isTry) {
        this.isTry = isTry;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getCHxId() {
        return cHxId;
    }

    public void setCHxId(String cHxId) {
        this.cHxId = cHxId;
    }

    /**
     * 问题关闭状态
     */
    public static final class CloseStatus {
        private CloseStatus() {
        }

        /**
         * These are plain int codes stored in closeStatus. OPEN is the default for newly built
         * instances.
         */
        public static final int OPEN = 0;  //0：没有关闭
        public static final int OVER_TIME = 1;  // 1：超时关闭
        public static final int NO_TIMES = 2;  //2： 次数用完关闭
        public static final int EVALUATE = 3;   //3：评价后关闭
        public static final int EXCHANGE = 4;   //4：被后台转化
        public static final int CONSULT = 5;    //5：追问
        public static final int QUESTION_CLOSE_TYPE_TIMEOUT = 6;    //6：超时关闭类型
    }

    /**
     * 问题类型
     */
    public static final class Type {
        /**
         * These codes are stored in questionType. They are not contiguous or in declaration order,
         * so they cannot serve as array indices.
         */
        Type() {
        }

        public static final int FREE_QUESTION = 0; // 免费问
        public static final int FREE_TEST_QUESTION = 1; //免费测试
        public static final int PAY_QUESTION = 8;  // 付费问
        public static final int PRIVATE_DOCTOR = 4;  //私人医生
        public static final int PIC_TEXT_QUESTION = 5;  //图文问诊问题
        public static final int EXCHANGE_FREE_QUESTION = 6;
        public static final int EXCHANGE_TEST_QUESTION = 7;
        public static final int FOLLOW_UP_PRIVATE_DOCTOR = 104;  //追问私人医生
        public static final int FOLLOW_UP_PIC_TEXT_QUESTION = 105;  //追问图文问诊问题

    }
}
