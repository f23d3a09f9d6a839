/*
 * Requests a question together with its evaluation for a user and hands back the whole parsed body
 * without interpreting it. Unlike the other responses in this package it never calls parseJson, so
 * any status check is left to whoever reads evaluateJson.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

public class QuestionEvaluateRequest extends JsonRequest {
    public QuestionEvaluateRequest(long userId, long questionId) {
        super(ApiEndpoint.GET_QUESTION_AND_EVALUTE, new QuestionEvaluateResponse());
        // questionId is added before userId, and the params list keeps that order.
        params.add(new Param("questionId", questionId));
        params.add(new Param("userId", userId));
    }

    public static class QuestionEvaluateResponse extends JsonResult {
        // Keeps the whole raw response; the status is not parsed here
        public JSONObject evaluateJson;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public QuestionEvaluateResponse parseResponse(String body) {
            try {
                evaluateJson = new JSONObject(body);
                return this;
            } catch (Exception ex) {
                // Only a body that is not a valid JSON object can fail here, and it is rethrown
                // unchecked.
                throw new RuntimeException(ex);
            }
        }
    }
}
