/*
 * Fetches share data for one id and converts a successful reply's "data" field into a
 * ShareDataBean. parseJson runs on the parsed body before isSuccess is checked, so the bean stays
 * null for any unsuccessful reply.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.ShareDataBean;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class ShareDataRequest extends JsonRequest {

    public ShareDataRequest(long id) {
        super(ApiEndpoint.GET_SHARE_DATA, new ShareDataResponse());
        // The only request parameter.
        params.add(new Param("id", id));
    }

    public static class ShareDataResponse extends JsonResult {

        public ShareDataBean shareData;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ShareDataResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    shareData = JsonUtils.fromJson(json.getString("data"), ShareDataBean.class);
                }
                return this;
            } catch (Exception ex) {
                // Invalid JSON, a missing "data" key or a conversion error is rethrown unchecked.
                throw new RuntimeException(ex);
            }
        }
    }

}
