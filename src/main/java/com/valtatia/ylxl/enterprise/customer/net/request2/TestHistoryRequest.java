/*
 * Loads one page of a user's past results for a scale. The request sends scaleId, userId and
 * pageNumber. The response echoes the page and, on success, steps into the nested "data" object to
 * read its "result" array as assessment records and its "totalCount". A missing inner key throws
 * and is wrapped unchecked.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TestHistoryRequest extends JsonRequest {

    public TestHistoryRequest(long userId, long scaleId, int pageNumber) {
        super(ApiEndpoint.GET_TEST_HISTORY, new TestHistoryResponse(pageNumber));
        params.add(new Param("scaleId", scaleId));
        params.add(new Param("userId", userId));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class TestHistoryResponse extends JsonResult {
        public int pageNumber;
        /**
         * Taken from the inner "totalCount" key, not from the size of the records on this page.
         */
        public int totalCount;
        public ArrayList<UserHealthRecordBean.AssessmentRecord> assessmentRecords;

        public TestHistoryResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public TestHistoryResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // After this line json points at the inner object. For example,
                    // {"data":{"result":[{...},{...}],"totalCount":7}} yields two records and
                    // totalCount 7.
                    json = json.getJSONObject("data");
                    assessmentRecords = JsonUtils.fromJson(json.getString("result"),
                            new TypeToken<ArrayList<UserHealthRecordBean.AssessmentRecord>>() {
                            });
                    // Read after the records, so a missing totalCount fails the call with
                    // assessmentRecords already assigned.
                    totalCount = json.getInt("totalCount");
                }
                return this;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

    }

}
