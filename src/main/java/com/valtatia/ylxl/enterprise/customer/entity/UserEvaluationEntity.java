/*
 * Holds one user evaluation of a consult, linked to it by consultId. It has three integer ratings,
 * free-text content, a creation time string, a status and the user's mobile. The accessors only
 * store and return values, with no range checks. Int fields read 0 and String fields read null
 * until set.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 用户评价实体
 */
public class UserEvaluationEntity {
	/**
	 * No bounds are applied to consultAdvice, consultAttitude or overall, so any int passed to
	 * their setters is kept as given.
	 */
	private int consultAdvice;
	private int consultAttitude;
	private int consultId;
	private String content;
	private String createTime;
	private int id;
	private int overall;
	private int status;
	private String userMobile;

	public int getConsultAdvice() {
		return consultAdvice;
	}

	public int getConsultAttitude() {
		return consultAttitude;
	}

	public int getConsultId() {
		return consultId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public int getOverall() {
		return overall;
	}

	public int getStatus() {
		return status;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setConsultAdvice(int consultAdvice) {
		this.consultAdvice = consultAdvice;
	}

	public void setConsultAttitude(int consultAttitude) {
		this.consultAttitude = consultAttitude;
	}

	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOverall(int overall) {
		this.overall = overall;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

}
