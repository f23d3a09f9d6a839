/*
 * Fetches the doctors a user follows. The constructor binds the GET_ATTENTION_LIST endpoint to a
 * fresh AttentionListResponse and adds userId as the only parameter. When the reply arrives,
 * parseBody hands the raw body to parseResponse, which reads the common status fields first and
 * only then maps the "data" array onto doctors.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 我的关注列表.
 */
public class AttentionListRequest extends JsonRequest {

    public AttentionListRequest(long userId) {
        super(ApiEndpoint.GET_ATTENTION_LIST, new AttentionListResponse());
        params.add(new BaseRequest.Param("userId", userId));
    }

    public static class AttentionListResponse extends JsonResult {

        /**
         * Stays null when the reply is not a success, so readers must check isSuccess() rather
         * than only testing for an empty list.
         */
        public ArrayList<DoctorInfoBean> doctors;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public AttentionListResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // The anonymous TypeToken subclass captures ArrayList<DoctorInfoBean> so the
                    // element type survives erasure; getString throws if "data" is missing, and
                    // the catch below wraps that.
                    this.doctors = JsonUtils.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<DoctorInfoBean>>(){});
                }
                return  this;

            } catch (Exception e) {
                // Any parse failure, including malformed JSON or a missing key, surfaces as an
                // unchecked RuntimeException wrapping the cause.
                throw new RuntimeException(e);
            }
        }
    }


}
