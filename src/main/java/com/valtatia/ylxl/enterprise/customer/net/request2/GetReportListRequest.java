/*
 * Loads the briefing list for one enterprise id. enId is sent to GET_REPORT_LIST. After parseJson
 * reads the status, a successful reply's list string is mapped into an ArrayList of
 * BriefingListBean through a TypeToken that carries the element type.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.BriefingListBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class GetReportListRequest extends JsonRequest {
    public GetReportListRequest(long enId) {
        super(ApiEndpoint.GET_REPORT_LIST, new ReportListResponse());
        params.add(new Param("enId", enId));
    }

    public static class ReportListResponse extends JsonResult {
        public ArrayList<BriefingListBean> briefingList;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }

        public ReportListResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // briefingList stays null on a failed status. A successful body without a list key
                // throws from getString, and the error is wrapped in a RuntimeException.
                if (isSuccess()) {
                    briefingList = JsonUtils.fromJson(jsonObject.getString("list"), new TypeToken<ArrayList<BriefingListBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
