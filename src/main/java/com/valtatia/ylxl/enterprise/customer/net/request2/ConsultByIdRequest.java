/*
 * Asks the server for one consult by its id and turns the reply into a DoctorInfoBean. The
 * constructor sends consultId as the only parameter and hands a fresh ConsultByIdResponse to the
 * base request, which later gets the body through parseBody.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class ConsultByIdRequest extends JsonRequest {

    public ConsultByIdRequest(long consultId){
        super(ApiEndpoint.GET_CONSULT_BY_ID,new ConsultByIdResponse());
        params.add(new Param("consultId", consultId));
    }

    public static class ConsultByIdResponse extends JsonResult{

        public DoctorInfoBean doctorInfo;

        public ConsultByIdResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    // The whole body, envelope included, is mapped onto DoctorInfoBean rather than
                    // a nested data field; when the call fails doctorInfo stays null.
                    doctorInfo = JsonUtils.fromJson(json,DoctorInfoBean.class);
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
