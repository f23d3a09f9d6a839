/*
 * Asks the server whether a newer app version exists. The constructor sends the current version
 * code with fixed platform and version-type values. The nested parser turns the reply into public
 * fields, and those fields keep their defaults (0 or null) when the reply is not a success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckUpdateRequest extends JsonRequest {

    public CheckUpdateRequest(String verCode) {
        super(ApiEndpoint.CHECK_UPDATE, new CheckUpdateParser());
        params.add(new Param("version", verCode));
        // Platform and verType are constants, so only the version code changes between calls.
        params.add(new Param("platform", "Android"));
        params.add(new Param("verType", "3"));
    }


    public static class CheckUpdateParser extends JsonResult {

        public int protocolVer;
        public String verNum;
        public String url;
        public String tips;
        public int isUse;
        public ArrayList<String> verTips;

        @Override
        public CheckUpdateParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    // The data value is read as a string and parsed again into its own object, so
                    // it must be present on success.
                    JSONObject data = new JSONObject(json.getString("data"));
                    // Tips is optional, and a fixed built-in message takes its place when it is
                    // absent. Each key read after it is required, and a missing one throws.
                    if (data.has("tips"))
                        this.tips = data.getString("tips");
                    else
                        this.tips = "\u6709\u65b0\u7684\u7248\u672c\u5466\uff0c\u8d76\u5feb\u5347\u7ea7\u5427\uff01";
                    this.protocolVer = data.getInt("protocolVer");
                    this.verNum = data.getString("verNum");
                    this.verTips = JsonUtils.fromJson(data.getString("verTip"), new TypeToken<ArrayList<String>>() {
                    });
                    isUse = data.getInt("isUse");
                    this.url = data.getString("url");
                }
                return this;
            } catch (Exception e) {
                // Malformed JSON or a missing required key becomes an unchecked RuntimeException.
                // Fields assigned before the failing key keep their new values.
                throw new RuntimeException(e);
            }
        }
    }
}
