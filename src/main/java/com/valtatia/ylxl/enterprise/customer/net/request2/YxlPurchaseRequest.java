/*
 * Creates a purchase for either a test or a course at a given price, choosing endpoint and id
 * parameter from the StatisticsType. One_Test sends scaleId to TEST_PURCHASE_FOR_YXL, and
 * One_College sends courseId to COURSE_PURCHASE_FOR_YXL, both taking their value from the same
 * config string. The reply is parsed like the course purchase reply into a PayParametersBean. It
 * holds the full payment fields when data is present, and the order id plus isPay otherwise.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.PayParametersBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;

import org.json.JSONObject;

public class YxlPurchaseRequest extends JsonRequest {

    public YxlPurchaseRequest(long userId, String config, String price, StatisticsType statisticsType) {
        // Endpoint and response depend on statisticsType, so setConfig is called here instead of
        // super; only the two listed kinds set them and add an id parameter.
        switch (statisticsType) {
            case One_Test:
                setConfig(ApiEndpoint.TEST_PURCHASE_FOR_YXL, new YxlPurchaseResponse(statisticsType));
                params.add(new Param("scaleId", config));
                break;
            case One_College:
                setConfig(ApiEndpoint.COURSE_PURCHASE_FOR_YXL, new YxlPurchaseResponse(statisticsType));
                params.add(new Param("courseId", config));
                break;
        }
        params.add(new Param("userId", userId));
        // price is passed on as the given string, with no conversion here.
        params.add(new Param("price", price));
    }

    public static class YxlPurchaseResponse extends JsonResult {
        public PayParametersBean payParameters;

        /**
         * Kept so the caller can tell whether a reply belongs to a test or a course purchase.
         */
        public StatisticsType type;

        public YxlPurchaseResponse(StatisticsType statisticsType) {
            type = statisticsType;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public YxlPurchaseResponse parseResponse(String body) {
            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    int isPay = 1;
                    if (jo.has("isPay")) {
                        isPay = jo.getInt("isPay");
                    }
                    int orderId = jo.getInt("orderId");
                    // Whether data is present, not isPay, decides which bean constructor is used,
                    // so a reply with isPay 0 and data still gets the full payment fields.
                    if (jo.has("data")) {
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
