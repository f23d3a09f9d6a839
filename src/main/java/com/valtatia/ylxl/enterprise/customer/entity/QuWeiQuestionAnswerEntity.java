package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

/**
 * Groups a question list with one scale and one type. Each field is null until it is set.
 */
public class QuWeiQuestionAnswerEntity {

	public ArrayList<QuWeiQuestionAnswerEntity$QuesAndAnswer> data;
	public QuWeiQuestionAnswerEntity$Scale scale;
	public QuWeiQuestionAnswerEntity$Type type;
}
