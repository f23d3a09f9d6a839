/*
 * Holds one possible result of a test: an answer code, its content, a comment and an id, all
 * filled only by Gson.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

public class TestQuWeiCePingResultEntity extends BaseEntity{
	private static final long serialVersionUID = -7010028765145083817L;
	
	/**
	 * The package entity's sort compares this code against the user's own answer and then orders
	 * by it ignoring case, so it must not be null there.
	 */
	@SerializedName("answerCode")
	private String answerCode;
	
	@SerializedName("answerContent")
	private String answerContent;
	@SerializedName("comment")
	private String comment;
	
	@SerializedName("id")
	private int id;

	public String getAnswerCode() {
		return answerCode;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public String getComment() {
		return comment;
	}

	public int getId() {
		return id;
	}

}
