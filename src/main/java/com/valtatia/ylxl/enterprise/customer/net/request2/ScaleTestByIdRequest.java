/*
 * Fetches one scale test for a user by id and converts the "data" field of a successful reply into
 * an assessment info bean. The constructor adds userId and scaleId as params. parseResponse runs
 * parseJson first and reads "data" only when isSuccess is true, otherwise leaving scaleInfo null.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProfessionalAssessmentInfo;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class ScaleTestByIdRequest extends JsonRequest {

    public ScaleTestByIdRequest(long userId, long scaleId) {
        super(ApiEndpoint.GET_SCALE_TEST_BY_ID_NEW, new ScaleTestByIdResponse());
        params.add(new Param("userId", userId));
        params.add(new Param("scaleId", scaleId));
    }

    public static class ScaleTestByIdResponse extends JsonResult {
        public ProfessionalAssessmentInfo scaleInfo;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ScaleTestByIdResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // The "data" value is taken as text and handed to JsonUtils, so its object
                    // shape must match ProfessionalAssessmentInfo.
                    scaleInfo = JsonUtils.fromJson(json.getString("data"), ProfessionalAssessmentInfo.class);
                }

                return this;
            } catch (Exception ex) {
                // A missing "data" key or malformed JSON surfaces as an unchecked exception.
                throw new RuntimeException(ex);
            }
        }
    }
}
