/*
 * Resolves company binding info from stored department data. The constructor sends userid, depid,
 * code and groupId to GET_COMPANY_INFO_BY_DEPID_FOR_BINDING. After parseJson reads the status, a
 * successful reply's data string is mapped into a CompanyInfoForBinding through JsonUtils.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.CompanyInfoForBinding;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

/** 访问‘根据部门存储的code获得公司信息’接口 */
public class DepCompanyInfoRequest extends JsonRequest {

    /** Data模型 */
    public static class DepCompanyInfoResponse extends JsonResult {

        public CompanyInfoForBinding companyInfo;

        public DepCompanyInfoResponse() {}

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public DepCompanyInfoResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // companyInfo is set only on success; otherwise it stays null. A success without
                // data makes getString throw, and the error becomes a RuntimeException.
                if (isSuccess()) {
                    companyInfo = JsonUtils.fromJson(jsonObject.getString("data"), CompanyInfoForBinding.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The four values are added in this order exactly as given, with no check for null or empty
     * strings.
     */
    public DepCompanyInfoRequest(int userid, String depid, String code, String groupId) {
        super(ApiEndpoint.GET_COMPANY_INFO_BY_DEPID_FOR_BINDING, new DepCompanyInfoResponse());
        params.add(new Param("userid", userid));
        params.add(new Param("depid", depid));
        params.add(new Param("code", code));
        params.add(new Param("groupId", groupId));
    }
}
