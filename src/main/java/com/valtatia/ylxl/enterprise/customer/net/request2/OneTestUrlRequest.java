/*
 * Looks up a URL for one test order. Only orderId is sent, but the response also keeps orderId and
 * userId so the caller knows which order and user the returned dataUrl belongs to.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class OneTestUrlRequest extends JsonRequest {
    public OneTestUrlRequest(long orderId, long userId) {
        // Argument order differs: this constructor takes orderId then userId, while the response
        // constructor takes userId then orderId.
        super(ApiEndpoint.GET_ONE_TEST_URL_BY_ORDERID, new OneTestUrlResponse(userId, orderId));
        params.add(new Param("orderId", orderId));
    }


    public static class OneTestUrlResponse extends JsonResult {
        public String dataUrl;
        public long userId;
        public long orderId;

        public OneTestUrlResponse(long userId, long orderId) {
            this.userId = userId;
            this.orderId = orderId;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public OneTestUrlResponse parseResponse(String body) {

            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    // dataUrl is read from the top level of the reply, not from under data; when
                    // the call fails it stays null.
                    dataUrl = jo.getString("dataUrl");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
