/*
 * Loads one page of scale types for a user. The request sends userId and pageNumber. The response
 * keeps the requested page number and, on success, converts the "data" field into a single
 * ZhuanYeCePingBean rather than a list, so the whole page arrives as one bean.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.ZhuanYeCePingBean;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class ScaleTypeRequest extends JsonRequest {

    public ScaleTypeRequest(long userId, int pageNumber) {
        super(ApiEndpoint.GET_SCALE_TYPE_NEW, new ScaleTypeResponse(pageNumber));
        params.add(new Param("userId", userId));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class ScaleTypeResponse extends JsonResult {

        /**
         * Echoes the requested page, since parseResponse takes none from the body.
         */
        public int pageNumber;
        /**
         * Null unless isSuccess held after parseJson.
         */
        public ZhuanYeCePingBean scaleType;

        public ScaleTypeResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ScaleTypeResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    scaleType = JsonUtils.fromJson(json.getString("data"), ZhuanYeCePingBean.class);
                }

                return this;
            } catch (Exception ex) {
                // Parse and conversion failures are rethrown unchecked with the cause attached.
                throw new RuntimeException(ex);
            }
        }
    }
}
