/*
 * Asks how many unfinished bookings a user has and reads that number from the "count" field of a
 * successful reply. The only param is userId. parseJson runs first, and the count is read only
 * when isSuccess is true.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

/**
 * 获取未完成预约单个数
 */
public class UnfinishedBookCountRequest extends JsonRequest {

    public UnfinishedBookCountRequest(long userId) {
        super(ApiEndpoint.GET_UNFINISHED_BOOK_COUNT, new UnfinishedBookCountResponse());
        params.add(new Param("userId", userId));
    }

    public static class UnfinishedBookCountResponse extends JsonResult {

        /**
         * Stays 0 when the reply is not successful, so a 0 alone does not show that the call
         * worked.
         */
        public int unfinishedCount;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public UnfinishedBookCountResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // The JSON key is "count", not the field's name.
                    unfinishedCount = json.getInt("count");
                }
                return this;
            } catch (Exception ex) {
                // Invalid JSON or a missing "count" key becomes an unchecked exception.
                throw new RuntimeException(ex);
            }
        }

    }

}
