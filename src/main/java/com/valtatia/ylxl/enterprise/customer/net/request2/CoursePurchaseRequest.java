/*
 * Creates a purchase order for one course for a user and turns the reply into a PayParametersBean.
 * When the reply carries data, the bean gets the seven payment fields read from it. Otherwise it
 * holds only the order id and the isPay flag.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.PayParametersBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class CoursePurchaseRequest extends JsonRequest {

    public CoursePurchaseRequest(long userId, String courseId) {
        super(ApiEndpoint.COURSE_PURCHASE,
                new CoursePurchaseResponse());
        params.add(new Param("userId", userId));
        params.add(new Param("courseId", courseId));
    }

    public static class CoursePurchaseResponse extends JsonResult {
        public PayParametersBean payParameters;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public CoursePurchaseResponse parseResponse(String body) {
            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    // isPay defaults to 1 when the key is absent.
                    int isPay = 1;
                    if (jo.has("isPay")) {
                        isPay = jo.getInt("isPay");
                    }
                    // orderId is required on success; it is read as an int, and a missing key
                    // throws before any bean is built.
                    int orderId = jo.getInt("orderId");
                    if (jo.has("data")) {
                        // data is read as a string and parsed again as its own JSON object; each
                        // of the seven keys is then mandatory.
                        JSONObject data = new JSONObject(jo.getString("data"));
                        payParameters = new PayParametersBean(orderId, isPay,
                                data.getString("appid"), data.getString("noncestr"),
                                data.getString("package"),
                                data.getString("partnerid"), data.getString("prepayid"), data.getString("sign"),
                                data.getString("timestamp"));
                    } else {
                        payParameters = new PayParametersBean();
                        payParameters.setOrderId(orderId);
                        payParameters.setIsPay(isPay);
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
