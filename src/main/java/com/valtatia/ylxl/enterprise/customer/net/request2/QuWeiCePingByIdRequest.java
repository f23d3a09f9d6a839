/*
 * Looks up one scale by id and returns its web page address. On success the "webUrl" string is
 * read from the top level of the reply; no bean mapping is involved.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 根据ID，获取量表信息
 */
public class QuWeiCePingByIdRequest extends JsonRequest {

    public QuWeiCePingByIdRequest(long id) {
        super(ApiEndpoint.GET_QU_SEI_CE_PING_BY_ID, new QuWeiCePingByIdResponse());
        params.add(new BaseRequest.Param("id", id));
    }

    public static class QuWeiCePingByIdResponse extends JsonResult {

        /**
         * Null unless the reply reported success.
         */
        public String webUrl;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public QuWeiCePingByIdResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // Read as-is without URL decoding; a missing key throws and becomes a
                    // RuntimeException.
                    this.webUrl = jsonObject.getString("webUrl");
                }
                return  this;

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
