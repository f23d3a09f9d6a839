/*
 * Loads a consultant's homepage for a given user, enterprise and consult and parses the data field
 * into DoctorHomepageInfoBean. The constructor sends all three ids; the network layer hands the
 * body to parseBody, which delegates to parse.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.DoctorHomepageInfoBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class DoctorHomepageRequest extends JsonRequest {

    public DoctorHomepageRequest(long uid,long enterpriseId,long consultId){
        super(ApiEndpoint.GET_ENTERPRISE_DOCTOR_HOMEPAGE,new DoctorHomepageResponse());
        params.add(new Param("userId", uid));
        params.add(new Param("consultId", consultId));
        params.add(new Param("enterpriseId", enterpriseId));
    }

    public static class DoctorHomepageResponse extends JsonResult{
        public DoctorHomepageInfoBean homepage;
        public DoctorHomepageResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    // Only the data object is mapped. If the call failed, homepage stays null, and
                    // a successful reply lacking data throws from getString and is rethrown
                    // unchecked.
                    homepage = JsonUtils.fromJson(jsonObject.getString("data"), DoctorHomepageInfoBean.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        @Override
        public JsonResult parseBody(String json) {
            return parse(json);
        }
    }
}
