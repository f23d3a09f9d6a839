/*
 * Sends a user id and a publicity id to the PASS_ORGANIZATION_ACTIVE_INFO endpoint and reads back
 * only the common reply fields through parseJson. Both ids go in as long values with no range
 * check, so zero or negative ids are sent unchanged. Parse errors are rethrown as
 * RuntimeException.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class PassOrganizationActiveInfoRequest extends JsonRequest {

	public PassOrganizationActiveInfoRequest(long userId, long publicityId) {
		super(ApiEndpoint.PASS_ORGANIZATION_ACTIVE_INFO, new PassOrganizationActiveInfoResponse());
		params.add(new Param("userId", userId));
		params.add(new Param("publicityId", publicityId));
	}

	public static class PassOrganizationActiveInfoResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public PassOrganizationActiveInfoResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
