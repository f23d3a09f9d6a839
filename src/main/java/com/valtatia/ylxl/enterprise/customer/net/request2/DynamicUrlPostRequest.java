/*
 * Posts an order id to an address supplied by the caller. The reply is only checked through its
 * result envelope, and no data fields are extracted.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

public class DynamicUrlPostRequest extends JsonRequest {

    public DynamicUrlPostRequest(String url, long orderId) {
        super(ApiEndpoint.DYNAMIC_URL_POST, new DynamicUrlPostParser());
        // Assigned after the superclass constructor has run, so the request holds the caller's
        // address.
        this.url = url;
        params.add(new Param("orderId", orderId));
    }

    public static class DynamicUrlPostParser extends JsonResult {

        @Override
        public DynamicUrlPostParser parseBody(String response) {
            try {
                parseJson(new JSONObject(response));
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
