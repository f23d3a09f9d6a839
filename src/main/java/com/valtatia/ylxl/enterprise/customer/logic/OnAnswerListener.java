package com.valtatia.ylxl.enterprise.customer.logic;

/**
 * Told by a TestQuestionView which option was picked, with its mark and the seconds the question
 * was shown.
 */
public interface OnAnswerListener {
    void onAnswer(long questionId, long answerId, int mark, double usedtime);
}
