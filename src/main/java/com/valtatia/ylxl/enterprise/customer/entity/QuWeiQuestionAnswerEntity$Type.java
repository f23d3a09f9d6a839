package com.valtatia.ylxl.enterprise.customer.entity;

public class QuWeiQuestionAnswerEntity$Type {

	public int typeId;
	public String typeName;

	/**
	 * Taken from the constructor argument and cannot change afterward.
	 */
	final QuWeiQuestionAnswerEntity parent;

	public QuWeiQuestionAnswerEntity$Type(QuWeiQuestionAnswerEntity entity){
		parent = entity;
	}
}
