/*
 * Looks up the company a user can bind to from a card or job number. The constructor sends userid
 * and cardorjobnum to GET_COMPANY_INFO_BY_CARD_ID_FOR_BINDING. Once parseJson has read the status,
 * a successful reply's data string is mapped into a CompanyInfoForBinding through JsonUtils.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.CompanyInfoForBinding;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

/** 访问‘根据就诊卡或工号获取公司信息’接口 */
public class CardCompanyInfoRequest extends JsonRequest {

    /** Data模型 */
    public static class CardCompanyInfoResponse extends JsonResult {

        public CompanyInfoForBinding companyInfo;

        public CardCompanyInfoResponse() {}

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public CardCompanyInfoResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // companyInfo is filled only on success, so a failed status leaves it null. A
                // success body without a data key throws from getString, and the exception is
                // wrapped in a RuntimeException.
                if (isSuccess()) {
                    companyInfo = JsonUtils.fromJson(jsonObject.getString("data"), CompanyInfoForBinding.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public CardCompanyInfoRequest(int userid, String cardorjobnum) {
        super(ApiEndpoint.GET_COMPANY_INFO_BY_CARD_ID_FOR_BINDING, new CardCompanyInfoResponse());
        params.add(new Param("userid", userid));
        params.add(new Param("cardorjobnum", cardorjobnum));
    }
}
