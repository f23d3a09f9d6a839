/*
 * Wraps six test-center calls as DataRequests. Each public method builds a request with its
 * endpoint, the "data" key and the target type, pairs it with a Reply that forwards to one screen
 * callback, and hands both to send. send enqueues the request. On a completed, successful reply
 * with non-null data it stamps lastUpdated and calls onData; every other outcome calls onFailed
 * with the reply's message. There is one shared instance, so lastUpdated is the latest success
 * across every screen that uses it. submitInterestAnswer alone reshapes the reply before passing
 * it on.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterScaleItemEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePing1Entity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingListEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingOptionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingQuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingResultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWerCePingResultPackageEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestZhuanYeCePing1Entity;
import com.valtatia.ylxl.enterprise.customer.e.PingListView;
import com.valtatia.ylxl.enterprise.customer.net.DataRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.util.ArrayList;

/**
 * Loads the data of the older test-center screens through the current request queue and tells the
 * screen. Each reply's "data" is read into the entity the screen shows.
 */
public class PingListPresenter {

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static PingListPresenter instance;

    /**
     * Starts at construction time, so the header shows a time even before any load has succeeded;
     * send moves it forward only on success.
     */
    private String lastUpdated = DateUtils2.formatNow();

    /**
     * The context argument is not used; synchronization keeps two first calls from creating two
     * instances.
     */
    public static synchronized PingListPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new PingListPresenter();
        }
        return instance;
    }

    /**
     * The time of the last successful load, for the pull-to-refresh header.
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Returns the same value as getLastUpdated.
     */
    public String getLastUpdateTime() {
        return lastUpdated;
    }

    /**
     * The fun-test banners and types.
     */
    public void loadData(final TestCallback callback) {
        // The user id is read from AppPreferences when the request is built, so it is fixed for
        // this request.
        send(new DataRequest<TestQuWeiCePing1Entity>(ApiEndpoint.GET_QUWEI_TEST_SCALES, "data", TestQuWeiCePing1Entity.class,
                "userId", AppPreferences.getInstance().getUserId()), new Reply<TestQuWeiCePing1Entity>() {
            @Override
            void onData(TestQuWeiCePing1Entity data) {
                callback.onLoadSuccess(data);
            }

            @Override
            void onFailed(String message) {
                callback.onLoadError(message);
            }
        });
    }

    /**
     * One page of professional scales with the banners.
     */
    public void loadPage(int regionId, int pageNumber, final PingListView view) {
        // regionId and pageNumber are sent as given; no bounds are checked here, and the reply's
        // data goes straight to the view.
        send(new DataRequest<TestZhuanYeCePing1Entity>(ApiEndpoint.GET_SCALE_TYPE_NEW, "data", TestZhuanYeCePing1Entity.class,
                "userId", AppPreferences.getInstance().getUserId(), "regionId", regionId, "pageNumber", pageNumber),
                new Reply<TestZhuanYeCePing1Entity>() {
            @Override
            void onData(TestZhuanYeCePing1Entity data) {
                view.onDataLoaded(data);
            }

            @Override
            void onFailed(String message) {
                view.onError(message);
            }
        });
    }

    /**
     * One scale with its test url.
     */
    public void loadScale(long scaleId, int userId, final ScaleTestSpecialtyView view) {
        // Unlike loadData, this takes the user id from the caller, not from AppPreferences.
        send(new DataRequest<TestCenterScaleItemEntity>(ApiEndpoint.GET_SCALE_TEST_BY_ID, "data", TestCenterScaleItemEntity.class,
                "scaleId", scaleId, "userId", userId), new Reply<TestCenterScaleItemEntity>() {
            @Override
            void onData(TestCenterScaleItemEntity data) {
                view.showScale(data);
            }

            @Override
            void onFailed(String message) {
                view.onLoadError(message);
            }
        });
    }

    /**
     * The question of one interest scale.
     */
    public void loadInterestTest(int scaleId, final ScaleTestInterestView view) {
        // The scale id is sent under the key "id".
        send(new DataRequest<TestQuWeiCePingQuestionEntity>(ApiEndpoint.GET_QU_SEI_CE_PING_BY_ID, "data", TestQuWeiCePingQuestionEntity.class,
                "id", scaleId), new Reply<TestQuWeiCePingQuestionEntity>() {
            @Override
            void onData(TestQuWeiCePingQuestionEntity data) {
                view.showQuestion(data);
            }

            @Override
            void onFailed(String message) {
                view.onLoadError(message);
            }
        });
    }

    /**
     * Sends the picked option of an interest question; the reply's "data" lists every result of the
     * scale (as for ScaleQuestionRepository.submitAnswer), packed and marked with the user's answer
     * and the type name.
     */
    public void submitInterestAnswer(final TestQuWeiCePingQuestionEntity question, final TestQuWeiCePingOptionEntity option,
                                     final ScaleTestResultView view) {
        // A TypeToken is needed because a generic ArrayList type cannot be given as a plain Class;
        // the reply's data is read as a list of results.
        send(new DataRequest<ArrayList<TestQuWeiCePingResultEntity>>(ApiEndpoint.SAVE_INT_HIT, "data",
                new TypeToken<ArrayList<TestQuWeiCePingResultEntity>>() {}.getType(),
                "userId", AppPreferences.getInstance().getUserId(), "scaleId", question.getScaleId(),
                "typeId", question.getTypeId(), "answerId", option.getRemoteAnswerId()), new Reply<ArrayList<TestQuWeiCePingResultEntity>>() {
            @Override
            void onData(ArrayList<TestQuWeiCePingResultEntity> results) {
                // The results alone lack the user's choice, so the package adds the option's
                // answer code and the question's type name. The request sent the option's answer
                // id, while the package keeps its answer code.
                TestQuWerCePingResultPackageEntity data = new TestQuWerCePingResultPackageEntity();
                data.setResults(results);
                data.setMyAnswer(option.getRemoteAnswerCode());
                data.setTypeName(question.getTypeName());
                view.showResult(data);
            }

            @Override
            void onFailed(String message) {
                view.onSubmitError(message);
            }
        });
    }

    /**
     * One page of the scales of a fun-test type.
     */
    public void loadList(int typeId, int pageNumber, final com.valtatia.ylxl.enterprise.customer.logic.PingListView view) {
        // This view is the logic package's PingListView, not the one loadPage takes; the page is
        // sent as "pageNum".
        send(new DataRequest<TestQuWeiCePingListEntity>(ApiEndpoint.GET_TEST_INTO_SCALE, "data", TestQuWeiCePingListEntity.class,
                "catalogId", typeId, "pageNum", pageNumber), new Reply<TestQuWeiCePingListEntity>() {
            @Override
            void onData(TestQuWeiCePingListEntity data) {
                view.showList(data);
            }

            @Override
            void onFailed(String message) {
                view.showError(message);
            }
        });
    }

    /**
     * Every request passes through here, so the success rule and the lastUpdated stamp are the
     * same for all loads.
     */
    @SuppressWarnings("unchecked")
    private <T> void send(DataRequest<T> request, final Reply<T> reply) {
        request.setCallback(new JsonRequest.ResultListener<DataRequest.DataResponse<T>>() {
            @Override
            public void onResult(boolean completed, DataRequest.DataResponse<T> result) {
                // A successful reply with null data counts as a failure, so onData never gets
                // null. lastUpdated is stamped before the view is called, so a view that reads it
                // inside its callback sees the new time.
                if (completed && result.isSuccess() && result.data != null) {
                    lastUpdated = DateUtils2.formatNow();
                    reply.onData(result.data);
                } else {
                    // Failure covers an incomplete call, an unsuccessful status or missing data;
                    // the message is whatever the reply carries.
                    reply.onFailed(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * Lets each public method give only its success and failure steps; send picks exactly one of
     * them per reply.
     */
    private abstract static class Reply<T> {
        abstract void onData(T data);

        abstract void onFailed(String message);
    }
}
