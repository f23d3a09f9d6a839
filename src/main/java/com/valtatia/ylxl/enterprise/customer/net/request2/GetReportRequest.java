/*
 * Loads one briefing by id from GET_REPORT. After parseJson reads the status, a successful reply
 * is mapped into a BriefingBean by JsonUtils.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.BriefingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class GetReportRequest extends JsonRequest {
    public GetReportRequest(long id) {
        super(ApiEndpoint.GET_REPORT, new ReportResponse());
        params.add(new Param("id", id));
    }

    public static class ReportResponse extends JsonResult {
        public BriefingBean briefing;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }

        public ReportResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // The whole body is handed to JsonUtils, not a nested key, so BriefingBean
                    // fields are matched against top-level keys sitting beside the status fields.
                    briefing = JsonUtils.fromJson(body, BriefingBean.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


}
