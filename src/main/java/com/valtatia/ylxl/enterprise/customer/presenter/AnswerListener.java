package com.valtatia.ylxl.enterprise.customer.presenter;

/**
 * Told by a DTestQuestionView which option was picked: the question's answer id, the scale, the
 * question id, the option's key and mark, and the seconds the question was shown.
 */
public interface AnswerListener {
    void recordAnswer(long answerId, long scaleId, int dimId, int answerContent, int testMark, double testTime);
}
