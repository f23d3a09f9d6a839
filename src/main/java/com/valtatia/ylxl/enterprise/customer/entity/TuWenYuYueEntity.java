/*
 * Carries an order id, an integer price and a nested question record, with plain accessors and no
 * logic. Question is a non-static, package-private inner class with a package-private constructor.
 * So a Question can only be created inside this package, and only through an existing
 * TuWenYuYueEntity instance. Code elsewhere can call getQuestion but cannot name its type.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class TuWenYuYueEntity {
	/**
	 * orderid is a primitive long, so an unset order reads as 0 rather than null.
	 */
	private long orderid;
	private int price;
	private Question question;

	public long getOrderid() {
		return orderid;
	}

	public int getPrice() {
		return price;
	}

	public Question getQuestion() {
		return question;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	/**
	 * Each Question keeps a hidden reference to the entity that created it. That need not be the
	 * entity it is later stored in through setQuestion.
	 */
	class Question {
		private String age;
		private String brief;
		private int consultId;
		/**
		 * createTime stays a String here, and nothing in this class parses or checks its format.
		 */
		private String createTime;
		private int flag;
		private int id;
		private int questionPayType;
		private int questionType;
		private int sex;
		private int status;
		private int symptomId;
		private int typeId;
		private int userId;

		Question() {
		}

		public String getAge() {
			return age;
		}

		public String getBrief() {
			return brief;
		}

		public int getConsultId() {
			return consultId;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getFlag() {
			return flag;
		}

		public int getId() {
			return id;
		}

		public int getQuestionPayType() {
			return questionPayType;
		}

		public int getQuestionType() {
			return questionType;
		}

		public int getSex() {
			return sex;
		}

		public int getStatus() {
			return status;
		}

		public int getSymptomId() {
			return symptomId;
		}

		public int getTypeId() {
			return typeId;
		}

		public int getUserId() {
			return userId;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public void setConsultId(int consultId) {
			this.consultId = consultId;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setQuestionPayType(int questionPayType) {
			this.questionPayType = questionPayType;
		}

		public void setQuestionType(int questionType) {
			this.questionType = questionType;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setSymptomId(int symptomId) {
			this.symptomId = symptomId;
		}

		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}

}
