/*
 * Fetches user-management statistics for a user over a date range, optionally limited to some
 * departments, and maps the reply onto StatisticsDataBean. parse, reached through parseBody, fills
 * statistics only on success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.net.bean.StatisticsDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * 用户管理
 */
public class UserManageRequest extends JsonRequest {


    public UserManageRequest(
            long userId, int type,
            String deptIds, String startTime,
            String endTime) {
        super(ApiEndpoint.GET_USER_MANAGE, new UserManageResponse());

        params.add(new Param("userId", userId));//用户ID
        params.add(new Param("type", type));//类型
        if(!TextUtils.isEmpty(deptIds)){
            // deptIds is passed as one string and left out when null or empty.
            params.add(new Param("deptIds", deptIds));//部门id
        }
        // startTime and endTime are expected as yyyy-MM-dd and are widened to cover whole days,
        // from the first second of the start day to the last second of the end day.
        params.add(new Param("startTime", startTime + " 00:00:00"));//开始时间 yyyy-MM-dd
        params.add(new Param("endTime", endTime + " 23:59:59"));//结束时间 yyyy-MM-dd

    }

    public static class UserManageResponse extends JsonResult {
        public StatisticsDataBean statistics;
        public UserManageResponse parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // The whole body is mapped onto the bean, so statistics come from top-level
                    // keys rather than a data field.
                    statistics = JsonUtils.fromJson(json,StatisticsDataBean.class);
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
