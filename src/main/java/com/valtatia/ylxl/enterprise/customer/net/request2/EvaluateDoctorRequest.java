/*
 * Loads one page of user evaluations for a consultant. The request sends consultId and pageNumber.
 * The response echoes the page number it was created with and, on success, reads the nested "data"
 * object for its "result" list and "totalCount".
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.entity.UserEvaluationEntity;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class EvaluateDoctorRequest extends JsonRequest {

    public EvaluateDoctorRequest(long consultId, int pageNumber) {
        super(ApiEndpoint.GET_EVALUATE_DOCTOR, new EvaluateDoctorResponse(pageNumber));
        params.add(new Param("consultId", consultId));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class EvaluateDoctorResponse extends JsonResult {

        /**
         * Copied from the request rather than from the body, so it holds a value even if parsing
         * later throws.
         */
        public int pageNumber;
        /**
         * Stays 0, the int default, when the reply is not successful.
         */
        public int totalCount;
        public ArrayList<UserEvaluationEntity> evaluations;

        public EvaluateDoctorResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public EvaluateDoctorResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // Rebinding json narrows it to the inner object, so both following reads are
                    // relative to "data". For example, {"data":{"result":[...],"totalCount":42}}
                    // gives totalCount 42.
                    json = json.getJSONObject("data");
                    evaluations = JsonUtils.fromJson(json.getString("result"),
                            new TypeToken<ArrayList<UserEvaluationEntity>>() {
                            });
                    // Read after the list, so a missing totalCount throws even though evaluations
                    // was already assigned.
                    totalCount = json.getInt("totalCount");
                }
                return this;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

    }

}
