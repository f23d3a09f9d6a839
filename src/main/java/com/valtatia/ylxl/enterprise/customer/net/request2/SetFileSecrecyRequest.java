/*
 * Sets a user's file-secrecy flag on the server. The parser checks only the reply envelope and
 * keeps the requested value rather than reading one from the reply.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

public class SetFileSecrecyRequest extends JsonRequest {

    public SetFileSecrecyRequest(long userId, boolean secrecy) {
        super(ApiEndpoint.SET_FILE_SECRECY, new SetFileSecrecyParser(secrecy));
        params.add(new Param("userId", userId));
        // The boolean is sent as 1 or 0, so true goes out as 1.
        params.add(new Param("secrecy", secrecy ? 1 : 0));
    }

    public static class SetFileSecrecyParser extends JsonResult {
        /**
         * Echoes the requested flag, and parsing never changes it.
         */
        public boolean secrecy;

        public SetFileSecrecyParser(boolean secrecy) {
            this.secrecy = secrecy;
        }

        @Override
        public SetFileSecrecyParser parseBody(String response) {
            try {
                parseJson(new JSONObject(response));
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
