package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * Constant holder that cannot be instantiated. Values run from 0 to 6, and OPEN is the stored
 * default.
 */
public final class QuestionEntity$CloseStatus {
	private QuestionEntity$CloseStatus() {
	}

	public static final int OPEN = 0;
	public static final int OVER_TIME = 1;
	public static final int NO_TIMES = 2;
	public static final int EVALUATE = 3;
	public static final int EXCHANGE = 4;
	public static final int CONSULT = 5;
	public static final int QUESTION_CLOSE_TYPE_TIMEOUT = 6;
}
