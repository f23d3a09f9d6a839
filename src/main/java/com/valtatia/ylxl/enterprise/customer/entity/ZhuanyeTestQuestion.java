/*
 * Holds one test question with its ids and a list of DTestAnswer options, in private fields behind
 * plain getters and setters.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专业测评问题
 * 
 * 
 */
public class ZhuanyeTestQuestion implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible; serialization succeeds only if the options list and each DTestAnswer in it are
	 * also serializable.
	 */
	private static final long serialVersionUID = 7611493866279938868L;
	/**
	 * question : 您的抽烟喝酒的习惯：<br/> id : 18 answerId : 1 options : [{"value":"不抽不喝","key":1},{"value":"偶尔抽喝","key":2},{"value":"每天都抽抽喝喝","key":3}]
	 * scaleId : 2
	 */
	private String question;
	private int id;
	private int answerId;
	private int scaleId;

	private List<DTestAnswer> options;

	public int getAnswerId() {
		return answerId;
	}

	public int getId() {
		return id;
	}

	public List<DTestAnswer> getOptions() {
		return options;
	}

	public String getQuestion() {
		return question;
	}

	public int getScaleId() {
		return scaleId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOptions(List<DTestAnswer> options) {
		this.options = options;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setScaleId(int scaleId) {
		this.scaleId = scaleId;
	}
}
