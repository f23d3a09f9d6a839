/*
 * Makes two independent calls. Each is enqueued with the logged-in user's id from AppPreferences
 * and answered once through the given view or callback. loadRecord takes only the scales list from
 * the reply and pairs it with the record already held in memory. commitSecrecy passes back the
 * secrecy the server reports, not the value that was requested.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SetFileSecrecyRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.UserHealthRecordRequest;

import java.util.ArrayList;

/**
 * Loads the user's health record (SERVER_URL_GET_USER_RECORD) and commits its secrecy
 * (SET_FILE_SECRECY) for the older record screen. The record itself is kept with the logged-in
 * user, see UserRecordEntity.getRecord.
 */
public class RecordPresenter {
    private static RecordPresenter instance;

    /**
     * One instance is shared by all callers, and the context is ignored.
     */
    public static synchronized RecordPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new RecordPresenter();
        }
        return instance;
    }

    public void loadRecord(final RecordView view) {
        new UserHealthRecordRequest(AppPreferences.getInstance().getUserId())
                .setCallback(new JsonRequest.ResultListener<UserHealthRecordRequest.UserHealthRecordResponse>() {
                    @Override
                    public void onResult(boolean completed, UserHealthRecordRequest.UserHealthRecordResponse result) {
                        if (completed && result.isSuccess()) {
                            // A fresh list is always passed on, empty when the reply has no record
                            // or no scales, so the view never receives null scales.
                            ArrayList<UserHealthRecordBean.ScalesBean> scales = new ArrayList<>();
                            if (result.userRecord != null && result.userRecord.getScales() != null) {
                                scales.addAll(result.userRecord.getScales());
                            }
                            // The record shown is the stored one, not one read from this reply.
                            view.showRecord(UserRecordEntity.getRecord(), scales);
                        } else {
                            view.onLoadFail(result.message);
                        }
                    }
                }).enqueue();
    }

    public void commitSecrecy(boolean secrecy, final RecordCallback callback) {
        new SetFileSecrecyRequest(AppPreferences.getInstance().getUserId(), secrecy)
                .setCallback(new JsonRequest.ResultListener<SetFileSecrecyRequest.SetFileSecrecyParser>() {
                    @Override
                    public void onResult(boolean completed, SetFileSecrecyRequest.SetFileSecrecyParser result) {
                        if (completed && result.isSuccess()) {
                            // Uses the secrecy from the reply, so the toggle shows what the server
                            // accepted.
                            callback.toggleSecrecy(result.secrecy);
                        } else {
                            callback.onCommitFail(result.message);
                        }
                    }
                }).enqueue();
    }
}
