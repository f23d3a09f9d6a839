/*
 * Asks how many warnings fall in a date range for a user and enterprise, optionally narrowed to
 * departments, and reads the number from the reply. The constructor builds the parameters, and
 * parse stores the count only when the envelope reports success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

public class WarningCountRequest extends JsonRequest {
    public WarningCountRequest(
            long userId, long enId,
            String deptIds, String startTime,
            String endTime) {
        super(ApiEndpoint.GET_WARNING_COUNT, new WarningCountResponse());

        params.add(new Param("userId", userId));//用户ID
        params.add(new Param("enId", enId));//企业ID
        if (!TextUtils.isEmpty(deptIds)){
            params.add(new Param("deptIds", deptIds));//部门ID
        }
        // Each date is padded to a full day, the start at 00:00:00 and the end at 23:59:59.
        params.add(new Param("startTime", startTime + " 00:00:00"));//开始时间 yyyy-MM-dd
        params.add(new Param("endTime", endTime + " 23:59:59"));//结束时间 yyyy-MM-dd
    }

    public static class WarningCountResponse extends JsonResult {
        public long warningCount;
        public WarningCountResponse parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // data must be a number; getInt throws for anything it cannot convert, and the
                    // int is widened into the long field. When the call fails, warningCount stays
                    // 0.
                    warningCount = jsonObject.getInt("data");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        @Override
        public JsonResult parseBody(String json) {
            return parse(json);
        }
    }
}
