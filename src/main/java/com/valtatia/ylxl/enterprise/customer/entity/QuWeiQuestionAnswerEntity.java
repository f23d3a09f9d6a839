/*
 * Public-field container for a question set: data lists QuesAndAnswer items, each with its own
 * answerList of AnswerList entries, next to one Scale and one Type. Every nested class takes the
 * owning QuWeiQuestionAnswerEntity in its only constructor and keeps it in a final parent field.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class QuWeiQuestionAnswerEntity {

	public ArrayList<QuWeiQuestionAnswerEntity.QuesAndAnswer> data;
	public QuWeiQuestionAnswerEntity.Scale scale;
	public QuWeiQuestionAnswerEntity.Type type;

	public static class QuesAndAnswer {
		public int id;
		public String questionContent;
		public int remoteQuestionId;
		public int remoteScaleId;
		public ArrayList<QuWeiQuestionAnswerEntity.AnswerList> answerList;
		final QuWeiQuestionAnswerEntity parent;

		public QuesAndAnswer(
				QuWeiQuestionAnswerEntity entity) {
			parent = entity;
		}



	}

	public static class AnswerList {
	 
		public int id;
		public int remoteAnserMark;
		public String remoteAnswerCode;
		public String remoteAnswerContent;
		/**
		 * Carries remoteQuestionId just as QuesAndAnswer does, so an answer read on its own still
		 * has that value.
		 */
		public int remoteQuestionId;
		public int remoteAnswerId;
		public int remoteAnswerDemensionId;
		final QuWeiQuestionAnswerEntity parent;

		public AnswerList(QuWeiQuestionAnswerEntity entity){
			parent = entity;
		}


	}

	public static class Scale {
		public int scaleId;
		public String scaleName;
		final QuWeiQuestionAnswerEntity parent;

		public Scale(QuWeiQuestionAnswerEntity entity){
			parent = entity;
		}
	}

	public static class Type {

		public int typeId;
		public String typeName;

		final QuWeiQuestionAnswerEntity parent;

		public Type(QuWeiQuestionAnswerEntity entity){
			parent = entity;
		}
	}
}
