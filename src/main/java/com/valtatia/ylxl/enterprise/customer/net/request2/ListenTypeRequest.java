/*
 * Fetches the list of audio categories. parseBody delegates to parseResponse, which reads the
 * status fields and, on success, maps the "value" array onto ListenHeartTypeBean items.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获取列表类型
 */
public class ListenTypeRequest extends JsonRequest {

    /**
     * No params are added here; only the endpoint and the empty response are bound.
     */
    public ListenTypeRequest() {
        super(ApiEndpoint.GET_LISTEN_TYPE, new ListenTypeResponse());
    }

    public static class ListenTypeResponse extends JsonResult {

        /**
         * Null unless the reply reported success.
         */
        public ArrayList<ListenHeartTypeBean> types;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ListenTypeResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // The TypeToken subclass keeps the element type; a missing "value" key throws
                    // and is wrapped.
                    this.types = JsonUtils.fromJson(jsonObject.getString("value"),
                            new TypeToken<ArrayList<ListenHeartTypeBean>>(){});
                }
                return  this;

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


}
