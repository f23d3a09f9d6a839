/*
 * Serializable question record that also maps to a database table through xUtils annotations, with
 * questionId as the key. Equality follows questionId alone, because equals and hashCode use only
 * that field. compareTo instead orders by lastMessageTime, newest first, so sorting and equality
 * rest on different fields. closeStatus starts from the nested CloseStatus constants, Type groups
 * another set of int codes, and jointQuestionBrief builds a display text from sex, age and brief.
 * The remaining members are accessors.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class QuestionEntity implements Serializable, Comparable<QuestionEntity> {
	
	@Column(column = "beginTime")
	private long beginTime;
	
	/** 问题描述 */
	private String brief;
	private String cHxId;
	
	/**
	 * A new question starts as OPEN (0) until setCloseStatus changes it.
	 */
	@Column(column = "closeStatus")
	private int closeStatus = QuestionEntity.CloseStatus.OPEN;
	
	private int consultId;
	private long createTime;
	
    @Column(column = "endTime")
	private long endTime;
	
	private int age;
    
    private boolean isChange = false;
	
	@Column(column = "ignoreReceiveCount")
	private int ignoreReceiveCount;
	
	private String lastMessageContent;
	private long lastMessageTime;
    private long orderId;

	private String reportName;
	
    /**
     * NoAutoIncrement means the database does not generate this key, so questionId must be set
     * before a row is saved.
     */
    @Id(column = "questionId")
    @NoAutoIncrement
    private long questionId;
	private int questionType;
    private int receiveCount;
	/** 0男、1女 */
	private int sex;
    private int symptomType;
    	private int unreadCount;
	
	private String reportUrl;
	
	/**
	 * 是否评价过
	 */
	private boolean isEvaluate = false;
	/**
	 * 是否为试用问题
	 */
	@Column(column = "isTry")
	private int isTry = 0;

	public QuestionEntity() {
	}

	/** 按最后消息时间倒序 */
	@Override
	public int compareTo(QuestionEntity another) {
		long x = lastMessageTime;
		long y = another.getLastMessageTime();
		
		// Negates the ascending three-way result to sort newest first: with x = 200 and y = 100
		// the inner expression gives 1, negated to -1, so this question comes before the other.
		// Equal times return 0 even for different questions, so a sorted set would keep only one
		// of them.
		return -((x < y) ? -1 : ((x == y) ? 0 : 1));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		QuestionEntity that = (QuestionEntity) o;

		// Only questionId decides equality; two objects with different content but the same id are
		// equal, which keeps equals consistent with hashCode.
		if (questionId != that.questionId)
			return false;

		return true;
	}

	public int getAge() {
		return age;
	}

	 public long getBeginTime() {
		return beginTime;
	}
	
	public String getBrief() {
		return brief;
	}

	/**
	 * @return 问题状态
	 */
	public int getCloseStatus() {
		return closeStatus;
	}

	/**
	 * @return the consultId
	 */
	public int getConsultId() {
		return consultId;
	}

	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		return createTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getIgnoreReceiveCount() {
		return ignoreReceiveCount;
	}

	/**
	 * 是否为试用问题
	 */
	public int getIsTry() {
		return isTry;
	}

	public String getLastMessageContent() {
		return lastMessageContent;
	}

	public long getLastMessageTime() {
		return lastMessageTime;
	}
	
	 /**
     * @return the orderId
     */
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

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XORing its high half into its low half; for example
		// questionId 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, which casts to 0.
		return (int) (questionId ^ (questionId >>> 32));
	}

	public boolean isChange() {
		return isChange;
	}

	public boolean isEvaluate() {
		return isEvaluate;
	}

	public String jointQuestionBrief() {

		StringBuilder sb = new StringBuilder();
		// sex 0 gives 男 and every other value gives 女; with sex 1 and age 25 the result starts 女
		// 25岁 followed by a line break, and a null brief appends the text null.
		sb.append(sex == 0 ? "男" : "女");
		sb.append(" ").append(age).append("岁\n").append(brief);
		return sb.toString();
	}

	public void setAge(int age) {
		this.age = age;
	}

	 public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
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
	
	/**
	 * @param consultId
	 *            the consultId to set
	 */
	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}
	


	public long setCreateTime(long creatTime) {
		// Returns the value just stored, because the assignment expression yields it.
		return this.createTime = creatTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEvaluate(boolean isEvaluate) {
		this.isEvaluate = isEvaluate;
	}
	
	public void setIgnoreReceiveCount(int ignoreReceiveCount) {
		this.ignoreReceiveCount = ignoreReceiveCount;
	}

	/**
	 * 设置是否为试用问题
	 */
	public void setIsTry(int isTry) {
		this.isTry = isTry;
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
	public String getcHxId() {
		return cHxId;
	}
	public void setcHxId(String cHxId) {
		this.cHxId = cHxId;
	}
	
	public static final class CloseStatus {
		/**
		 * Holds only constants; the private constructor keeps it from being created.
		 */
		private CloseStatus() {
		}

		public static final int OPEN = 0;
		public static final int OVER_TIME = 1;
		public static final int NO_TIMES = 2;
		public static final int EVALUATE = 3;
		public static final int EXCHANGE = 4;
		public static final int CONSULT = 5;
		public static final int QUESTION_CLOSE_TYPE_TIMEOUT = 6;
	}

	/**
	 * 问题类型
	 */
	public static final class Type {
	    /**
	     * The codes do not form one run: 0, 1, 4 to 8, and then 104 and 105, which equal
	     * PRIVATE_DOCTOR and PIC_TEXT_QUESTION plus 100.
	     */
	    public static final int FREE_QUESTION = 0;
	    public static final int FREE_TEST_QUESTION = 1;
	    public static final int EXCHANGE_PREE_QUESTION = 6;
	    public static final int EXCHANGE_PIC_TEXT_QUESTION = 7;
	    public static final int PRIVATE_DOCTOR = 4;
	    public static final int PIC_TEXT_QUESTION = 5;
	    public static final int FREE_PAY_QUESTION = 8;
	    public static final int FOLLOW_UP_PRIVATE_DOCTOR = 104;
	    public static final int FOLLOW_UP_PIC_TEXT_QUESTION = 105;
	Type(){
	    }
	}
}
