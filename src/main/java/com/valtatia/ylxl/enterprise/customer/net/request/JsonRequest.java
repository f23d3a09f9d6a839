/*
 * Base for requests answered with JSON. JsonResult reads the status flag and the optional msg from
 * a response object, subclasses parse the body through parseBody, and a ResultListener receives
 * the result along with a completed flag.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest<JsonRequest.JsonResult, JsonRequest.ResultListener> {
    protected JsonRequest(ApiEndpoint endpoint, JsonResult result) {
        super(endpoint, result);
    }

    protected JsonRequest() { }


    //结果监听器和请求结果
    public interface ResultListener<T extends JsonResult> extends Payload {
        void onResult(boolean completed, T result);
    }
    public static abstract class JsonResult<T extends JsonResult> implements RequestConfig {
        public boolean success = false;
        /**
         * This default stays when parseJson is never called, or when the response has no msg
         * field.
         */
        public String message = "无法连接服务器";

        public void parseJson(JSONObject jo) throws JSONException {
            this.success = jo.getBoolean("status");
            if (jo.has("msg")) {
                this.message = jo.getString("msg");
            }
        }

        //解析实际的实体
        public abstract T parseBody(String json);

        public boolean isSuccess() {
            return success;
        }
    }
}
