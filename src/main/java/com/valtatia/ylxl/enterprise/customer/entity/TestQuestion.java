/*
 * Plain holder for a question, its answer list and a long id on the server, kept apart from the
 * local int id.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.List;

public class TestQuestion{
	
	private int id;
	private String questionContent;
	
	/**
	 * A long, unlike the local int id, so the two ids must not be mixed up.
	 */
	private long remoteQuestionId;
	
	private List<TestAnswer> answerList;

	public List<TestAnswer> getAnswerList() {
		return answerList;
	}

	public int getId() {
		return id;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	
	public long getRemoteQuestionId() {
		return remoteQuestionId;
	}

	public void setAnswerList(List<TestAnswer> answerList) {
		this.answerList = answerList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	
	public void setRemoteQuestionId(long remoteQuestionId) {
		this.remoteQuestionId = remoteQuestionId;
	}
}
