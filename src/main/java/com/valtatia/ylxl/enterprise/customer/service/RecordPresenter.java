/*
 * Sends a record's user id, gender and birth date through SaveUserInfoRequest2, with the remaining
 * six fields null, and reports the result to a RecordView.
 */
package com.valtatia.ylxl.enterprise.customer.service;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveUserInfoRequest2;

/**
 * Saves the birth date and sex of a health record (SAVE_USER_INFO) for the older record editor.
 */
public class RecordPresenter {
    private static RecordPresenter instance;

    public static synchronized RecordPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new RecordPresenter();
        }
        return instance;
    }

    public void submit(final UserRecordEntity record, final RecordView view) {
        new SaveUserInfoRequest2(record.getUserId(), record.getGender(), record.getBirthDate(),
                null, null, null, null, null, null)
                .setCallback(new FileRequest.TransferListener<SaveUserInfoRequest2.SaveUserInfoResponse>() {
                    // The upload progress callbacks are left empty; only onComplete decides the
                    // outcome here.
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onChunk(int index, long size) {
                    }

                    @Override
                    public void onChunkProgress(int index, long current, long max) {
                    }

                    @Override
                    public void onComplete(boolean completed, SaveUserInfoRequest2.SaveUserInfoResponse result) {
                        if (completed && result.isSuccess()) {
                            // Hands back the record that was passed to submit, not data from the
                            // reply.
                            view.onSubmitSuccess(record);
                        } else {
                            // Covers both an incomplete transfer and an unsuccessful reply.
                            view.onSubmitFailed(result.message);
                        }
                    }
                }).enqueue();
    }
}
