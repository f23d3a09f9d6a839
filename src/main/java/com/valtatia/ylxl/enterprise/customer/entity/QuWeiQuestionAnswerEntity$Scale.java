package com.valtatia.ylxl.enterprise.customer.entity;

public class QuWeiQuestionAnswerEntity$Scale {
	public int scaleId;
	public String scaleName;
	/**
	 * Set once from the constructor argument and final from then on.
	 */
	final QuWeiQuestionAnswerEntity parent;

	public QuWeiQuestionAnswerEntity$Scale(QuWeiQuestionAnswerEntity entity){
		parent = entity;
	}
}
