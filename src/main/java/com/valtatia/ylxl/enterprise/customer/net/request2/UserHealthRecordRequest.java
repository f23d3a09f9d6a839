/*
 * Fetches a user's health record and converts a successful reply's "data" field into a
 * UserHealthRecordBean. The request carries only userId. parseJson runs on the body before
 * isSuccess is checked, and the bean stays null otherwise. The same bean type supplies the
 * AssessmentRecord entries used by the test history request.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class UserHealthRecordRequest extends JsonRequest {

    public UserHealthRecordRequest(long userId) {
        super(ApiEndpoint.SERVER_URL_GET_USER_RECORD, new UserHealthRecordResponse());
        params.add(new Param("userId", userId));
    }

    public static class UserHealthRecordResponse extends JsonResult {

        public UserHealthRecordBean userRecord;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public UserHealthRecordResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // The whole "data" value is mapped in one conversion, so its key layout must
                    // match the bean.
                    userRecord = JsonUtils.fromJson(json.getString("data"), UserHealthRecordBean.class);
                }
                return this;
            } catch (Exception ex) {
                // Malformed JSON, a missing "data" key or a failed conversion surfaces as an
                // unchecked exception.
                throw new RuntimeException(ex);
            }
        }

    }

}
