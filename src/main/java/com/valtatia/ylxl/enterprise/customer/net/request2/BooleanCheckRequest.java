/*
 * Defines a response that reads a single boolean from the data field after the common status
 * fields are parsed.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 验证操作
 */
public class BooleanCheckRequest extends JsonRequest {

    public static class BooleanCheckResponse extends JsonResult {

        public boolean result;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public BooleanCheckResponse() {
            result = false;
        }

        /**
         * result keeps its false default unless the call succeeds. On success, a missing data
         * field throws, and the error is wrapped in a RuntimeException.
         */
        public BooleanCheckResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
                if (isSuccess()) {
                    result = json.getBoolean("data");
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

}
