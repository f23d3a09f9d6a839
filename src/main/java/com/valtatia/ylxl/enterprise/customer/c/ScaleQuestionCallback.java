package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.QuWeiQuestionAnswerEntity;

/**
 * Told the outcome of ScaleQuestionRepository.loadQuestion: the question with its answers, or an
 * error message.
 */
public interface ScaleQuestionCallback {
    void onQuestionLoaded(QuWeiQuestionAnswerEntity entity);

    void onLoadFailed(String errorStr);
}
