/*
 * Success gets back the submitted record; failure gets the reply's message.
 */
package com.valtatia.ylxl.enterprise.customer.service;

import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;

/**
 * Told how RecordPresenter.submit ended.
 */
public interface RecordView {
    void onSubmitSuccess(UserRecordEntity record);

    void onSubmitFailed(String msg);
}
