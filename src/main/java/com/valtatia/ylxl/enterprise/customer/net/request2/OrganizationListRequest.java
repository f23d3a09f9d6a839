/*
 * Fetches one page of organizations under a department id and parses data.totalCount and
 * data.result into OrganiziationBean objects. The response overrides parseJson to read status and
 * msg itself, so success here means status equals 1.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.OrganiziationBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationListRequest extends JsonRequest {

    public OrganizationListRequest(long depId, int pageNumber) {
        super(ApiEndpoint.GET_ORGANIZATION_DATA,
                new OrganizationListResponse(pageNumber));
        params.add(new Param("pageNumber", pageNumber));
        // The parameter name is lower-case depid, although the constructor argument is depId.
        params.add(new Param("depid", depId));
    }

    public static class OrganizationListResponse extends JsonResult {
        public int totalCount;
        public ArrayList<OrganiziationBean> list;

        public int pageNum;

        public OrganizationListResponse(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        @Override
        public void parseJson(JSONObject jo) throws JSONException {
            // success is true only when status is exactly 1; a missing status key throws
            // JSONException, which parseResponse wraps in a RuntimeException.
            success = 1 == jo.getInt("status");
            // msg is optional; without it, message keeps whatever value it already had.
            if (jo.has("msg")) {
                message = jo.getString("msg");
            }
        }

        public OrganizationListResponse parseResponse(String body) {
            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    JSONObject data = jo.getJSONObject("data");
                    totalCount = data.getInt("totalCount");

                    // Items come from the result key, not list as in the other list replies.
                    list = JsonUtils.fromJson(data.getString("result"), new TypeToken<ArrayList<OrganiziationBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
