/*
 * Submits a user's answers to a scale, together with a start time and a timing JSON string, and
 * reads back the report link. Parsing requires url inside data and treats reportType, shareUrl and
 * resultId as optional.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 量表提交
 */
public class SaveScaleResultRequest extends JsonRequest {

    public static class SaveScaleResultResponse extends JsonResult {

        public int reportType;
        public String url;
        public String shareUrl;
        public long resultId;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public SaveScaleResultResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
                // On success, data and data.url must exist, or a RuntimeException is thrown; the
                // other three fields are read only when present.
                if(isSuccess()) {
                    JSONObject jData = json.getJSONObject("data");
                    this.url = jData.getString("url");
                    if(jData.has("reportType")) {
                        reportType = jData.getInt("reportType");
                    } else {
                        // A missing reportType is logged as a warning and set to 0.
                        reportType = 0;
                        Logger.logWarnTagged("量表提交", "没有reportType字段");
                    }
                    // When absent, shareUrl stays null and resultId stays 0.
                    if(jData.has("shareUrl")) {
                        this.shareUrl = jData.getString("shareUrl");
                    }
                    if(jData.has("resultId")) {
                        this.resultId = jData.getLong("resultId");
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    /**
     * time is sent as startTime and scaleID as scaleId.
     */
    public SaveScaleResultRequest(String time, long scaleID, long userId, JSONArray jsonArray, String timeJson) {
        super(ApiEndpoint.SAVE_TEST_ZHUANYE_RESULTS, new SaveScaleResultResponse());
        params.add(new Param("scaleId", scaleID));
        params.add(new Param("userId", userId));
        // The answers are passed as a JSONArray value, not as a string.
        params.add(new Param("answers", jsonArray));
        params.add(new Param("startTime", time));
        params.add(new Param("timeJson", timeJson)) ;
    }

}
