/*
 * Fetches the active info of one organization for a user, sending userId and enId. On success, the
 * data field is deserialized into a single OrganizationActiveInfo object.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.OrganizationActiveInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import glong.util.JsonUtils;

import org.json.JSONObject;

public class OrganizationActiveInfoRequest extends JsonRequest {

    public OrganizationActiveInfoRequest(long userId, long enId) {
        super(ApiEndpoint.GET_ORGANIZATION_ACTIVE_INFO,
                new OrganizationActiveInfoResponse());
        params.add(new Param("userId", userId));
        params.add(new Param("enId", enId));
    }

    public static class OrganizationActiveInfoResponse extends JsonResult {
        public OrganizationActiveInfo activeInfo;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public OrganizationActiveInfoResponse parseResponse(String body) {

            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    // data is taken as a string and passed to JsonUtils with the bean class; on
                    // failure activeInfo stays null, and a missing data key on success throws a
                    // RuntimeException.
                    activeInfo = JsonUtils.fromJson(jo.getString("data"), OrganizationActiveInfo.class);
                }
                return this;
            } catch (Exception e) {
                // Any JSON or deserialization error reaches the caller wrapped in an unchecked
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }
}
