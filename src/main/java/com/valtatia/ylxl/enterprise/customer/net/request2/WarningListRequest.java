/*
 * Lists the warnings for a user and enterprise over a date range and parses them into
 * YaLiYuJingBean entries. Unlike the count request, deptIds is always added, whatever its value,
 * and type is sent as given. parse fills warnings from the data field only on success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.YaLiYuJingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import java.util.ArrayList;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class WarningListRequest extends JsonRequest {
    public WarningListRequest(
            long userId, long enId,int type,
            String deptIds, String startTime,
            String endTime) {
        super(ApiEndpoint.GET_WARING, new WarningListResponse());

        params.add(new Param("enId", enId));//企业ID
        params.add(new Param("userId", userId));//用户ID
        params.add(new Param("type", type));//类型
        params.add(new Param("deptIds", deptIds));//部门号
        // The yyyy-MM-dd dates are extended with a time of day, so the range runs from the start
        // of the first day to the end of the last.
        params.add(new Param("startTime", startTime + " 00:00:00"));//开始时间 yyyy-MM-dd
        params.add(new Param("endTime", endTime + " 23:59:59"));//结束时间 yyyy-MM-dd
    }

    public static class WarningListResponse extends JsonResult {
        public ArrayList<YaLiYuJingBean> warnings;
        public WarningListResponse parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // A missing data key, or a value that does not map onto the list, throws and
                    // reaches the caller as an unchecked exception.
                    warnings = JsonUtils.fromJson(jsonObject.getString("data"),
                                    new TypeToken<ArrayList<YaLiYuJingBean>>(){});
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
