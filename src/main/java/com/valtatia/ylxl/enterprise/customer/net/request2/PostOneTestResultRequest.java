/*
 * Uploads one scale result by posting user id, scale id, order id and the answers string to
 * POST_ONE_TEST_RESULT, in that order. answers is sent as a single string that is already built,
 * so any encoding of individual answers has to happen before this constructor. The reply is read
 * only through the inherited parseJson.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class PostOneTestResultRequest extends JsonRequest {

	public PostOneTestResultRequest(long userId, long scaleId, long orderId, String answers) {
		super(ApiEndpoint.POST_ONE_TEST_RESULT, new PostOneTestResultResponse());
		params.add(new Param("userId",userId));
		params.add(new Param("scaleId",scaleId));
		params.add(new Param("orderId",orderId));
		params.add(new Param("answers",answers));
	}

	public static class PostOneTestResultResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public PostOneTestResultResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
