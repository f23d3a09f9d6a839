/*
 * Requests the display configuration for a user within an enterprise and maps the reply onto
 * EnterpriseServiceConfigBean. Both ids are always sent, and the response is filled by parse
 * through parseBody.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.EnterpriseServiceConfigBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * 显示配置状态
 */
public class DisplayStatusRequest extends JsonRequest {

    public DisplayStatusRequest(long uid,long enId){
        super(ApiEndpoint.GET_DISPLAY_STATUS,new DisplayStatusResponse());
        params.add(new Param("userId", uid));
        params.add(new Param("enId", enId));
    }

    public static class DisplayStatusResponse extends JsonResult{
        public EnterpriseServiceConfigBean serviceConfig;
        public DisplayStatusResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    // The whole body, not a data field, is mapped onto the bean, so its fields are
                    // read from the top level of the reply.
                    serviceConfig =JsonUtils.fromJson(json,EnterpriseServiceConfigBean.class);
                }
                return this;
            } catch (Exception e) {
                // Any JSON or mapping error, a malformed body included, leaves this method as an
                // unchecked exception instead of a half-filled result.
                throw new RuntimeException(e);
            }
        }
        @Override
        public JsonResult parseBody(String json) {
            return parse(json);
        }
    }
}
