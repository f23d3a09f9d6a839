/*
 * Looks up bindable company info from one free-form input string. The constructor sends userid and
 * input to GET_COMPANY_INFO_BY_CODE_FOR_BINDING. After parseJson reads the status, a successful
 * reply's data string is turned into a CompanyInfoForBinding by JsonUtils.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.CompanyInfoForBinding;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

/** 访问‘根据邀请码或者密码获取公司信息’接口 */
public class CodeCompanyInfoRequest extends JsonRequest {

    /** Data模型 */
    public static class CodeCompanyInfoResponse extends JsonResult {

        public CompanyInfoForBinding companyInfo;

        public CodeCompanyInfoResponse() {}

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public CodeCompanyInfoResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // On a failed status companyInfo stays null. On success the data key is required,
                // or getString throws and the error is rethrown as a RuntimeException.
                if (isSuccess()) {
                    companyInfo = JsonUtils.fromJson(jsonObject.getString("data"), CompanyInfoForBinding.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public CodeCompanyInfoRequest(int userid, String input) {
        super(ApiEndpoint.GET_COMPANY_INFO_BY_CODE_FOR_BINDING, new CodeCompanyInfoResponse());
        params.add(new Param("userid", userid));
        params.add(new Param("input", input));
    }
}
