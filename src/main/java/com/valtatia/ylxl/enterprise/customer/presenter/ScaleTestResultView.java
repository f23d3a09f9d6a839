package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.TestQuWerCePingResultPackageEntity;

/**
 * Told the outcome of PingListPresenter.submitInterestAnswer: the results, or an error message.
 */
public interface ScaleTestResultView {
    void showResult(TestQuWerCePingResultPackageEntity resultPackage);

    void onSubmitError(String msg);
}
