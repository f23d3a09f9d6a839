/*
 * Reports a call action for a booking. The constructor posts userId and bookId to CALL_ACTION.
 * CallActionResponse only reads the common status through parseJson and carries no payload of its
 * own. Malformed JSON is rethrown wrapped in a RuntimeException.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 呼出动作状态更新接口
 */
public class CallActionRequest extends JsonRequest{
    public static class CallActionResponse extends JsonResult {


        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }

        public CallActionResponse(){

        }


        /**
         * Returns itself, so parseBody hands back the same object that was given to the request
         * constructor.
         */
        public CallActionResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public CallActionRequest(long userId, long bookId){
        super(ApiEndpoint.CALL_ACTION, new CallActionResponse());
        params.add(new Param("userId", userId));
        params.add(new Param("bookId", bookId));
    }
}
