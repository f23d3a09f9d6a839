package com.valtatia.ylxl.enterprise.customer.entity;

public class QuWeiQuestionAnswerEntity$AnswerList {
	 
	public int id;
	public int remoteAnserMark;
	public String remoteAnswerCode;
	public String remoteAnswerContent;
	public int remoteQuestionId;
	public int remoteAnswerId;
	public int remoteAnswerDemensionId;
	/**
	 * Owning entity, fixed at construction. Every instance must be created with one.
	 */
	final QuWeiQuestionAnswerEntity parent;

	public QuWeiQuestionAnswerEntity$AnswerList(QuWeiQuestionAnswerEntity entity){
		parent = entity;
	}


}
