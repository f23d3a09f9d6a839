/*
 * Holds a briefing period as plain values: start and end dates kept as unparsed strings, a status
 * flag, an initiative string and a nested Self of usage counts. No method checks or derives
 * anything; getters and setters read and write fields directly, and toString prints every field,
 * including Self through its own toString.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class BriefingEntity {
	/**
	 * Dates stay as strings, so comparing or sorting periods needs parsing by the caller.
	 */
	private String endDate;
	private String initiative;
	private String startDate;
	private boolean status;

	/**
	 * May be null until set; toString then prints self=null rather than failing, since string
	 * concatenation renders null that way.
	 */
	private Self self;

	public String getEndDate() {
		return endDate;
	}

	public String getInitiative() {
		return initiative;
	}

	public Self getSelf() {
		return self;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * The boolean getter uses the is-prefix, so the property reads as isStatus rather than
	 * getStatus.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setInitiative(String initiative) {
		this.initiative = initiative;
	}

	public void setSelf(Self self) {
		this.self = self;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "BriefingEntity [endDate=" + endDate + ", initiative="
				+ initiative + ", startDate=" + startDate + ", status="
				+ status + ", self=" + self + "]";
	}

	/**
	 * Non-static inner class, so code that builds one must go through an enclosing BriefingEntity,
	 * as in outer.new Self().
	 */
	public class Self {
		/**
		 * Counts come in total/userCount pairs for consultation, evaluation, info and listen, plus
		 * an overall total and userCount; nothing here keeps the overall figures equal to the sums
		 * of the pairs.
		 */
		private int consultation_total;
		private int consultation_userCount;
		private int evaluation_total;
		private int evaluation_userCount;
		private int info_total;
		private int info_userCount;
		private int listen_total;
		private int listen_userCount;
		private int total;
		private int userCount;

		public int getConsultation_total() {
			return consultation_total;
		}

		public int getConsultation_userCount() {
			return consultation_userCount;
		}

		public int getEvaluation_total() {
			return evaluation_total;
		}

		public int getEvaluation_userCount() {
			return evaluation_userCount;
		}

		public int getInfo_total() {
			return info_total;
		}

		public int getInfo_userCount() {
			return info_userCount;
		}

		public int getListen_total() {
			return listen_total;
		}

		public int getListen_userCount() {
			return listen_userCount;
		}

		public int getTotal() {
			return total;
		}

		public int getUserCount() {
			return userCount;
		}

		public void setConsultation_total(int consultation_total) {
			this.consultation_total = consultation_total;
		}

		public void setConsultation_userCount(int consultation_userCount) {
			this.consultation_userCount = consultation_userCount;
		}

		public void setEvaluation_total(int evaluation_total) {
			this.evaluation_total = evaluation_total;
		}

		public void setEvaluation_userCount(int evaluation_userCount) {
			this.evaluation_userCount = evaluation_userCount;
		}

		public void setInfo_total(int info_total) {
			this.info_total = info_total;
		}

		public void setInfo_userCount(int info_userCount) {
			this.info_userCount = info_userCount;
		}

		public void setListen_total(int listen_total) {
			this.listen_total = listen_total;
		}

		public void setListen_userCount(int listen_userCount) {
			this.listen_userCount = listen_userCount;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public void setUserCount(int userCount) {
			this.userCount = userCount;
		}

		/**
		 * Lists all ten counters in the order they are declared.
		 */
		@Override
		public String toString() {
			return "Self [consultation_total=" + consultation_total
					+ ", consultation_userCount=" + consultation_userCount
					+ ", evaluation_total=" + evaluation_total
					+ ", evaluation_userCount=" + evaluation_userCount
					+ ", info_total=" + info_total + ", info_userCount="
					+ info_userCount + ", listen_total=" + listen_total
					+ ", listen_userCount=" + listen_userCount + ", total="
					+ total + ", userCount=" + userCount + "]";
		}

	}
}
