/*
 * Asks whether a user has an unused order for a given enId. userId and enId are sent in that
 * order. The reply's status fields are read first, and on success the whole body, not a "data"
 * child, is mapped onto a LightConsultingAvailableOrderBean.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.LightConsultingAvailableOrderBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 是否有未使用订单接口
 */
public class HasNoUsedOrderRequest extends JsonRequest {

    public HasNoUsedOrderRequest(long userId, long enId) {
        super(ApiEndpoint.GET_HAS_NO_USED, new HasNoUsedOrderResponse());
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("enId", enId));

    }


    public static class HasNoUsedOrderResponse extends JsonResult {

        /**
         * Null unless the reply reported success.
         */
        public LightConsultingAvailableOrderBean order;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public HasNoUsedOrderResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // Unlike the list requests, this maps the entire top-level body, so the bean's
                    // fields must match top-level keys of the reply.
                    this.order = JsonUtils.fromJson(body, LightConsultingAvailableOrderBean.class);
                }
                return  this;

            } catch (Exception e) {
                // JSON or mapping failures are rethrown unchecked, and order keeps whatever value
                // it had before.
                throw new RuntimeException(e);
            }
        }
    }


}
