/*
 * Posts a user's free-text feedback to the COMMIT_SUGGESTION_FEEDBACK endpoint as two parameters,
 * user id and content. It parses the reply only through the inherited parseJson.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class CommitSuggestionFeedbackRequest extends JsonRequest {

	public CommitSuggestionFeedbackRequest(long uid, String content) {
		super(ApiEndpoint.COMMIT_SUGGESTION_FEEDBACK, new CommitSuggestionFeedbackResponse());
		params.add(new Param("userId",uid));
		// content is sent as given, and nothing here checks it for null or length.
		params.add(new Param("content",content));
	}

	public static class CommitSuggestionFeedbackResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public CommitSuggestionFeedbackResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				// Any parse error is rethrown unchecked, with the original exception kept as its
				// cause.
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
