/*
 * Serializable answer record (code, content, comment, id) whose fields are public and also read
 * through getters; with no setters, the fields are written directly.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

public class QuWeiAnswerEntity implements Serializable {
	private static final long serialVersionUID = -4114867197745706097L;
	public String answerCode;
	public String answerContent;
	public String comment;
	
	public int id;
	
	public void sort() {
	}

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
