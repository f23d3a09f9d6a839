/*
 * Fetches the catalog of test scales and sends no parameters. On success the "catalogs" array is
 * mapped into QuWeiCePingScalesBean items through a TypeToken that keeps the element type.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.QuWeiCePingScalesBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获取量表列表
 * 趣测评。
 */
public class QuWeiTestScalesRequest extends JsonRequest {

    public QuWeiTestScalesRequest() {
        super(ApiEndpoint.GET_QUWEI_TEST_SCALES, new QuWeiTestScalesResponse());
    }

    public static class QuWeiTestScalesResponse extends JsonResult {

        /**
         * Null, not empty, when the reply is not a success.
         */
        public ArrayList<QuWeiCePingScalesBean> catalogs;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public QuWeiTestScalesResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // The list lives under "catalogs", not "data" or "value", so each of these
                    // requests names its own key.
                    this.catalogs = JsonUtils.fromJson(jsonObject.getString("catalogs"), new TypeToken<ArrayList<QuWeiCePingScalesBean>>(){});
                }
                return  this;

            } catch (Exception e) {
                // Malformed JSON or a missing "catalogs" key ends here as an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }
}
