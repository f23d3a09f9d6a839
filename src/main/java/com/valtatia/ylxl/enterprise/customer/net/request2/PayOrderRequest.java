/*
 * Builds one of two payment calls that share PayOrderResponse. The two-argument constructor
 * creates a lightweight order for a user and enId, and the three-argument one pays for a consult
 * product. The response turns the reply into a PayParametersBean. It holds the full payment fields
 * when isPay is 1, and only isPay and orderId otherwise.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.PayParametersBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class PayOrderRequest extends JsonRequest {
    public PayOrderRequest(long userId, long enId) {
        super(ApiEndpoint.CREATE_LIGHTWEIGHT_ORDER, new PayOrderResponse());
        params.add(new Param("userId", userId));
        params.add(new Param("enId", enId));
    }

    public PayOrderRequest(long orderId, int consultProductId, long userId) {
        super(ApiEndpoint.PAY_FOR_TO_SERVICE, new PayOrderResponse());
        // isCoupon 0 and payPass 1 are fixed for every call made through this constructor.
        params.add(new Param("isCoupon", 0));/*是否优惠卷支付*/
        params.add(new Param("payPass", 1));
        params.add(new Param("userId", userId));
        params.add(new Param("consultProductId", consultProductId));
        // orderId is sent only when positive; 0 or a negative value leaves it out.
        if (orderId > 0) {
            params.add(new Param("orderId", orderId));
        }
    }


    public static class PayOrderResponse extends JsonResult {
        public PayParametersBean payParameters;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public PayOrderResponse parseResponse(String body) {

            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    int isPay = 1;
                    // An absent isPay counts as 1, which sends the reply down the data branch.
                    if (jo.has("isPay")) {
                        isPay =  jo.getInt("isPay");
                    }
                    // With isPay 1, the data string and all seven payment keys must be present, or
                    // the parse throws.
                    if (1 == isPay) {
                        JSONObject data = new JSONObject(jo.getString("data"));
                        // orderId is read as a long here, as in the other branch.
                        payParameters = new PayParametersBean(
                                jo.getLong("orderId"), isPay,
                                data.getString("appid"),
                                data.getString("noncestr"), data.getString("package"), data.getString("partnerid"),
                                data.getString("prepayid"), data.getString("sign"), data.getString("timestamp"));
                    } else {
                        payParameters = new PayParametersBean();
                        // isPay is read again from the reply; this branch is reached only when the
                        // key exists and its value is not 1, e.g. isPay 0.
                        payParameters.setIsPay(jo.getInt("isPay"));
                        payParameters.setOrderId(jo.getLong("orderId"));
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
