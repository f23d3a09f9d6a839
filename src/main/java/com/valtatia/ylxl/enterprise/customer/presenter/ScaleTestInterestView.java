package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingQuestionEntity;

/**
 * Told the outcome of PingListPresenter.loadInterestTest: the question, or an error message.
 */
public interface ScaleTestInterestView {
    void showQuestion(TestQuWeiCePingQuestionEntity question);

    void onLoadError(String msg);
}
