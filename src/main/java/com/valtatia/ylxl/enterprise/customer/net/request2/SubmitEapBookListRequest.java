/*
 * Posts seven parameters to SUBMIT_EAP_BOOK_LIST: user id, enId, consult date, birth, sex, brief
 * and mobile. Every value is added unconditionally, so null strings and a sex of 0 are sent as
 * they are. The profile request, by contrast, skips nulls. The reply is read only through
 * parseJson, and parse errors are rethrown unchecked.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class SubmitEapBookListRequest extends JsonRequest {

	public SubmitEapBookListRequest(long userId, long enId, String consultDate, String birth, int sex, String brief, String mobile) {
		super(ApiEndpoint.SUBMIT_EAP_BOOK_LIST, new SubmitEapBookListResponse());
		params.add(new Param("userId",userId));
		params.add(new Param("enId",enId));
		params.add(new Param("consultDate",consultDate));
		params.add(new Param("birth",birth));
		params.add(new Param("sex",sex));
		params.add(new Param("brief",brief));
		params.add(new Param("mobile",mobile));

	}

	public static class SubmitEapBookListResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SubmitEapBookListResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
