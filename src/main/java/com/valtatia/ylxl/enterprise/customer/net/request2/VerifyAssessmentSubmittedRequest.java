/*
 * Asks whether a user has already submitted a given scale for a given start time, and reads the
 * answer back as an integer flag.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 检测是否已完成量表
 */
public class VerifyAssessmentSubmittedRequest extends JsonRequest {

    public static class VerifyAssessmentSubmittedResponse extends JsonResult {

        /**
         * Copied from isSubmit on success; otherwise it stays 0.
         */
        public int isSubmitted;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public VerifyAssessmentSubmittedResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
                // isSubmit is read from the top level of the reply, not from a data object. If it
                // is missing, even a successful reply fails with a RuntimeException.
                if(isSuccess()) {
                    this.isSubmitted = json.getInt("isSubmit");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    public VerifyAssessmentSubmittedRequest(long userId, long pollId, String startTime) {
        super(ApiEndpoint.VERIFY_ASSESSMENT_IS_SUBMIT, new VerifyAssessmentSubmittedResponse());
        params.add(new Param("userId", userId));
        // pollId is sent under the name scaleId.
        params.add(new Param("scaleId", pollId));
        params.add(new Param("startTime", startTime));
    }

}
