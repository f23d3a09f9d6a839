/*
 * Attempts company binding using only the user id. userid is sent to
 * GET_COMPANY_INFO_BY_TRY_BINDING. After parseJson reads the status, a successful reply's data
 * string is mapped into a CompanyInfoForBinding through JsonUtils.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.CompanyInfoForBinding;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

/** 访问‘尝试设置获得公司信息’接口 */
public class TryBindingCompanyInfoRequest extends JsonRequest {

    /** Data模型 */
    public static class TryBindingCompanyInfoResponse extends JsonResult {

        public CompanyInfoForBinding companyInfo;

        public TryBindingCompanyInfoResponse() {}

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public TryBindingCompanyInfoResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // On a failed status companyInfo stays null. On success the data key is required,
                // or getString throws and the error is rethrown as a RuntimeException.
                if (isSuccess()) {
                    companyInfo = JsonUtils.fromJson(jsonObject.getString("data"), CompanyInfoForBinding.class);
                }
                // Returning this lets parseBody hand back the same response object that was given
                // to the request constructor.
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public TryBindingCompanyInfoRequest(int userid) {
        super(ApiEndpoint.GET_COMPANY_INFO_BY_TRY_BINDING, new TryBindingCompanyInfoResponse());
        params.add(new Param("userid", userid));
    }
}
