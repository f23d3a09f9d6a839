/*
 * Builds a request to the analysis endpoint with enterprise, department, user, type and a time
 * range, and parses the reply into a list of XinLiCePingBean. The constructor fills params in
 * order; the response parses the body, checks success and only then reads data.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.XinLiCePingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 心态测评
 */
public class AnalysisRequest extends JsonRequest {

    public AnalysisRequest(int userId, String depId, int enId,int type,String startDate,String endDate) {
        super(ApiEndpoint.GET_ANALYSIS, new AnalysisResponse());
        params.add(new BaseRequest.Param("enId", enId));
        params.add(new BaseRequest.Param("depId",depId));
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("type", type));
        // The time suffixes make the range cover whole days: the start date begins at 00:00:00 and
        // the end date runs to 23:59:59, so passing the same date twice gives one full day.
        params.add(new BaseRequest.Param("startTime", startDate+" 00:00:00"));
        params.add(new BaseRequest.Param("endTime", endDate+" 23:59:59"));
    }

    public static class AnalysisResponse extends JsonResult {

        public ArrayList<XinLiCePingBean> analysisList;

        public AnalysisResponse() {
            super();

        }

        @Override
        public JsonResult parseBody(String responseBody) {
            return parse(responseBody);
        }

        /**
         * Any parsing failure, including a missing data key, is rethrown as an unchecked
         * RuntimeException; on a non-success reply analysisList stays null.
         */
        public AnalysisResponse parse(String content) {
            try {
                JSONObject json = new JSONObject(content);
                parseJson(json);
                if (isSuccess()) {
                    analysisList = JsonUtils.fromJson(json.getString("data"), new TypeToken<ArrayList<XinLiCePingBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

}
