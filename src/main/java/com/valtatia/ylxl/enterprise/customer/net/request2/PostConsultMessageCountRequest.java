/*
 * Reports a count for one question to the POST_CONSULT_MESSAGE_COUNT endpoint, sending the
 * question id and the times value as parameters. The response object is created together with the
 * request. It later fills itself from the body through parseJson and returns itself, so parseBody
 * can hand it back.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class PostConsultMessageCountRequest extends JsonRequest {

	public PostConsultMessageCountRequest( long questionId, long times) {
		super(ApiEndpoint.POST_CONSULT_MESSAGE_COUNT, new PostConsultMessageCountResponse());
		params.add(new Param("questionId",questionId));
		params.add(new Param("times",times));
	}

	public static class PostConsultMessageCountResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public PostConsultMessageCountResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
