package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class QuWeiQuestionAnswerEntity$QuesAndAnswer {
	public int id;
	public String questionContent;
	public int remoteQuestionId;
	public int remoteScaleId;
	/**
	 * Each question carries its own answers, and the list is null, not empty, until assigned.
	 */
	public ArrayList<QuWeiQuestionAnswerEntity$AnswerList> answerList;
	final QuWeiQuestionAnswerEntity parent;

	public QuWeiQuestionAnswerEntity$QuesAndAnswer(
			QuWeiQuestionAnswerEntity entity) {
		parent = entity;
	}



}
