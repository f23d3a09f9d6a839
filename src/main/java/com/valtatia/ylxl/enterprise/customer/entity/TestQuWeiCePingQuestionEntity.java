/*
 * Holds one test question and its answer options as read from JSON by Gson, and each question
 * carries the scale and type it belongs to. The id, question text and option list come only from
 * parsing, because they have getters but no setters.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestQuWeiCePingQuestionEntity extends BaseEntity{
	private static final long serialVersionUID = -159581204840141534L;
	
	/**
	 * The options of this question, one entity per option; this stays null when the JSON has no
	 * answerList key.
	 */
	@SerializedName("answerList")
	private ArrayList<TestQuWeiCePingOptionEntity> answerList;	
	
	@SerializedName("id")
	private int id;
	
	@SerializedName("questionContent")
	private String questionContent;
	
	/**
	 * These four fields have no SerializedName, so Gson matches them by their Java names; their
	 * setters let calling code fill them in when the JSON leaves them out.
	 */
	private int scaleId;
	private String scaleName;
	private int typeId;
	private String typeName;

	public ArrayList<TestQuWeiCePingOptionEntity> getAnswerList() {
		return answerList;
	}

	public int getId() {
		return id;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public int getScaleId() {
		return scaleId;
	}

	public String getScaleName() {
		return scaleName;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setScaleId(int scaleId) {
		this.scaleId = scaleId;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}	
}
