package com.valtatia.ylxl.enterprise.customer.net;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.TestDResult;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuestion;
import com.valtatia.ylxl.enterprise.customer.entity.TestResult;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import java.util.ArrayList;

/**
 * Builds the requests of the older test screens (TestActivity, DTestActivity) from the current
 * request classes and endpoints.
 */
public class TestRequestBuilder {

    private static final TestRequestBuilder instance = new TestRequestBuilder();

    public static TestRequestBuilder getInstance() {
        return instance;
    }

    /**
     * type 2 is a professional scale, any other an interest one. originType 1 collects and 2
     * cancels the collect.
     */
    public CollectRequest buildCollectRequest(int userId, int scaleId, int type, int originType) {
        return new CollectRequest(userId, scaleId, originType == 1 ? 1 : 0,
                type == 2 ? AppCache.StatisticsType.ProfessionalAssessment : AppCache.StatisticsType.InterestAssessment);
    }

    /**
     * The questions of one scale with their answers.
     */
    public DataRequest<ArrayList<TestQuestion>> buildTestRequest(long scaleId) {
        return new DataRequest<>(ApiEndpoint.GET_QUESTION_AND_ANSWER, "data",
                new TypeToken<ArrayList<TestQuestion>>() {}.getType(), "scaleId", scaleId);
    }

    /**
     * DTestActivity's answers; the reply holds the result pages.
     */
    public DataRequest<ArrayList<TestDResult>> buildSubmitRequest(long scaleId, int fileId, int userId, String answers) {
        return new DataRequest<>(ApiEndpoint.SAVE_TEST_ZHUANYE_RESULTS, "data",
                new TypeToken<ArrayList<TestDResult>>() {}.getType(),
                "scaleId", scaleId, "fileId", fileId, "userId", userId, "answers", answers);
    }

    /**
     * TestActivity's answers; the reply holds the result pages.
     */
    public DataRequest<ArrayList<TestResult>> buildSubmitRequest(long scaleId, int userId, String answers, int fileId, int typeId) {
        return new DataRequest<>(ApiEndpoint.SAVE_TEST_ZHUANYE_RESULTS, "data",
                new TypeToken<ArrayList<TestResult>>() {}.getType(),
                "scaleId", scaleId, "userId", userId, "answers", answers, "fileId", fileId, "typeId", typeId);
    }
}
