/*
 * Requests one page of a user's consultations with a given status and parses the total, the server
 * time and the list from the top level of the reply. The response remembers the requested page
 * number, and its fields are filled only when the reply reports success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class SolemnConsultRequest extends JsonRequest {

    public SolemnConsultRequest(long userId, int pageNumber, String status) {
        super(ApiEndpoint.GET_SOLEMN_CONSULT, new SolemnConsultResponse(pageNumber));
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("pageNumber", pageNumber));
        // status is added even when null or empty, unlike the optional params in the entry test
        // request.
        params.add(new BaseRequest.Param("status", status));
    }

    public static class SolemnConsultResponse extends JsonResult {

        public ArrayList<SeriousConsultingBean> consultings;
        public int totalCount;
        public int pageNumber;
        public long serverTime;

        public SolemnConsultResponse(int pageNumber) {
            super();
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String responseBody) {
            return parse(responseBody);
        }

        public SolemnConsultResponse parse(String content) {
            try {
                JSONObject json = new JSONObject(content);
                parseJson(json);
                if (isSuccess()) {
                    totalCount = json.getInt("totalCount");
                    // serverTime is read as a long; a missing totalCount, serverTime or list key
                    // throws and is rethrown as a RuntimeException, so no partial result is
                    // returned.
                    serverTime = json.getLong("serverTime");
                    consultings = JsonUtils.fromJson(json.getString("list"), new TypeToken<ArrayList<SeriousConsultingBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

}
