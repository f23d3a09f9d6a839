package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity;

import java.util.List;

/**
 * Told the outcome of ScaleQuestionRepository.submitAnswer: every answer of the question with its
 * comment, or an error message.
 */
public interface AnswerSubmitCallback {
    void onAnswerSubmitted(List<QuWeiAnswerEntity> answer);

    void onSubmitFailed(String errorStr);
}
