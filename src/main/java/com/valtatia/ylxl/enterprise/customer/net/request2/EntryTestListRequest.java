/*
 * Requests one page of entry assessment records for an enterprise, filtered by status, date range
 * and optionally mobile number and department ids, then parses the count and list from the reply's
 * data object. The response stores the mobile, status and page it was built with so results can be
 * tied to the query.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.EntryAssessmentBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获取入职测评列表
 */
public class EntryTestListRequest extends JsonRequest {

    public EntryTestListRequest(long userId, long enId, String status, String mobile,String deptIds,String startDate,String endDate, int pageNumber) {
        super(ApiEndpoint.GET_ENTRY_TEST_LIST, new EntryTestListResponse(mobile, status, pageNumber));

        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("enId", enId));
        // Start and end get fixed time suffixes so the range spans whole days, from the first
        // second of startDate to the last second of endDate.
        params.add(new BaseRequest.Param("startTime", startDate+" 00:00:00"));
        params.add(new BaseRequest.Param("endTime", endDate+" 23:59:59"));
        params.add(new BaseRequest.Param("status", status));
        // pageNumber is sent as a string here, unlike the other numeric params.
        params.add(new BaseRequest.Param("pageNumber", String.valueOf(pageNumber)));
        // TextUtils.isEmpty is true for both null and empty strings, so an absent mobile or
        // deptIds is left out instead of sent blank; status is always sent.
        if (!TextUtils.isEmpty(mobile))
            params.add(new BaseRequest.Param("mobile",mobile));
        if (!TextUtils.isEmpty(deptIds))
            params.add(new BaseRequest.Param("deptIds",deptIds));
    }

    public static class EntryTestListResponse extends JsonResult {

        public String mobile;
        public String status;
        public int pageNumber;
        public ArrayList<EntryAssessmentBean> entries;
        public int count;

        public EntryTestListResponse(String mobile, String status, int pageNumber) {
            super();
            this.mobile = mobile;
            this.status = status;
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String responseBody) {
            return parse(responseBody);
        }

        public EntryTestListResponse parse(String content) {
            try {
                JSONObject json = new JSONObject(content);
                parseJson(json);
                if (isSuccess()) {
                    JSONObject data = json.getJSONObject("data");
                    // count and list are read from the nested data object; if either is missing
                    // the error is rethrown as a RuntimeException.
                    count = data.getInt("count");
                    entries = JsonUtils.fromJson(data.getString("list"), new TypeToken<ArrayList<EntryAssessmentBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

}
