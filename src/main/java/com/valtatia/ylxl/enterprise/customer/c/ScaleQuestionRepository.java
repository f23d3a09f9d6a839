/*
 * Wraps two interest-scale calls in one shared instance: loadQuestion fetches a scale's question
 * with its answers, and submitAnswer sends the chosen answer and gets back a list of answer
 * entities. Each call builds a DataRequest from an endpoint, a reply field, a target type and
 * alternating parameter name and value pairs, then enqueues it. The listener calls the success
 * method only when the request completed and the server reports success, and calls the failure
 * method with the reply's message in every other case.
 */
package com.valtatia.ylxl.enterprise.customer.c;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiQuestionAnswerEntity;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiQuestionAnswerEntity.AnswerList;
import com.valtatia.ylxl.enterprise.customer.net.DataRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

/**
 * Loads the question of an interest scale (QuWeiScaleQuestionActivity) and sends the picked answer,
 * through the current request queue.
 */
public class ScaleQuestionRepository {

    private static final ScaleQuestionRepository instance = new ScaleQuestionRepository();

    public static ScaleQuestionRepository getInstance() {
        return instance;
    }

    /**
     * The whole reply is the entity (data, scale, type).
     */
    public void loadQuestion(int scaleId, final ScaleQuestionCallback callback) {
        // A plain Class is enough here because the target type is not generic.
        new DataRequest<QuWeiQuestionAnswerEntity>(ApiEndpoint.GET_QUESTION_AND_ANSWER, null, QuWeiQuestionAnswerEntity.class,
                "scaleId", scaleId).setCallback(new JsonRequest.ResultListener<DataRequest.DataResponse<QuWeiQuestionAnswerEntity>>() {
            @Override
            public void onResult(boolean completed, DataRequest.DataResponse<QuWeiQuestionAnswerEntity> result) {
                if (completed && result.isSuccess()) {
                    callback.onQuestionLoaded(result.data);
                } else {
                    callback.onLoadFailed(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * answer must not be null, because its remoteAnswerId is read while the request is built,
     * before anything is sent.
     */
    public void submitAnswer(int typeId, int scaleId, int userId, AnswerList answer,
                             final AnswerSubmitCallback callback) {
        // The target is a Type taken from a TypeToken because a Class literal cannot carry the
        // element type of ArrayList<QuWeiAnswerEntity>.
        new DataRequest<ArrayList<QuWeiAnswerEntity>>(ApiEndpoint.SAVE_INT_HIT, "data",
                new TypeToken<ArrayList<QuWeiAnswerEntity>>() {}.getType(),
                "typeId", typeId, "scaleId", scaleId, "userId", userId, "answerId", answer.remoteAnswerId)
                .setCallback(new JsonRequest.ResultListener<DataRequest.DataResponse<ArrayList<QuWeiAnswerEntity>>>() {
            @Override
            public void onResult(boolean completed, DataRequest.DataResponse<ArrayList<QuWeiAnswerEntity>> result) {
                if (completed && result.isSuccess()) {
                    callback.onAnswerSubmitted(result.data);
                } else {
                    callback.onSubmitFailed(result.message);
                }
            }
        }).enqueue();
    }
}
