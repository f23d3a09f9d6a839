/*
 * Loads initial data without any parameters. On success the whole reply is mapped into one bean,
 * and then two fields are filled explicitly from keys whose names differ from the bean's setters.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.InitDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class InitDisDataRequest extends JsonRequest {

    public InitDisDataRequest() {
        super(ApiEndpoint.INIT_DIS_DATA, new InitDisDataParser());
    }

    public static class InitDisDataParser extends JsonResult {
        public InitDataBean initData;

        @Override
        public InitDisDataParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    // The whole response is mapped, not a data sub-object, so the bean reads
                    // top-level keys.
                    initData = JsonUtils.fromJson(response, InitDataBean.class);
                    // RestWords and restPics are required. A missing one throws after initData has
                    // already been assigned.
                    initData.setRestText(json.getString("restWords"));
                    initData.setRestImage(json.getString("restPics"));
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
