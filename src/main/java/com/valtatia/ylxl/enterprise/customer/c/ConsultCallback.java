/*
 * Callback pair for a question submission: success carries the new question, failure an error
 * message.
 */
package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;

/**
 * Receives the question created by ConsultBookPresenter.submitQuestion.
 */
public interface ConsultCallback {
    void onQuestionSubmitted(QuestionEntity question);

    void onSubmitError(String error);
}
