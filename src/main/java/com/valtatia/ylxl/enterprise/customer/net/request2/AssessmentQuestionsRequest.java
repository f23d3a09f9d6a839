/*
 * Fetches assessment questions from a URL chosen at run time and turns the reply into a list of
 * question beans. The constructor pairs the generic dynamic-GET endpoint with a fresh response
 * object and then sets url to the given value. Parsing runs parseJson on the body first and reads
 * the "questions" field only when isSuccess is true.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.AssessmentQuestionBean;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AssessmentQuestionsRequest extends JsonRequest {
    public AssessmentQuestionsRequest(String questionsUrl) {
        super(ApiEndpoint.DYNAMIC_URL_GET, new AssessmentQuestionsResponse());
        // Assigned after the super call, so this value wins over anything the base constructor put
        // in url.
        this.url = questionsUrl;
    }

    public static class AssessmentQuestionsResponse extends JsonResult {
        /**
         * Null unless isSuccess held after parseJson.
         */
        public ArrayList<AssessmentQuestionBean> questions;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public AssessmentQuestionsResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    questions = JsonUtils.fromJson(json.getString("questions"),
                            new TypeToken<ArrayList<AssessmentQuestionBean>>() {
                            });
                }
                return this;
            } catch (Exception ex) {
                // Malformed JSON, a missing "questions" key or a conversion error is rethrown
                // unchecked with its cause.
                throw new RuntimeException(ex);
            }
        }
    }
}
