/*
 * Reads the server's current time, which arrives as a bare number rather than a JSON object. An
 * arbitrary argument rides along from the request to the response untouched, so the handler can
 * relate the reply to its caller's context.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

public class ServerTimeRequest extends JsonRequest {

    public ServerTimeRequest(Object argument) {
        super(ApiEndpoint.GET_SERVER_TIME, new ServerTimeResponse(argument));
    }

    /**
     * 服务器时间返回值
     */
    public static class ServerTimeResponse extends JsonResult {

        /**
         * Only stored here; nothing in this class reads or changes it.
         */
        public Object argument;
        public long serverTime;

        public ServerTimeResponse(Object argument) {
            this.argument = argument;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ServerTimeResponse parseResponse(String body) {
            try {
                // The whole body must parse as a decimal long, for example "12345"; surrounding
                // whitespace or a JSON wrapper throws NumberFormatException.
                serverTime = Long.valueOf(body);
                // Set directly because no parseJson runs, and only after the number has parsed.
                success = true;
                return this;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

}
