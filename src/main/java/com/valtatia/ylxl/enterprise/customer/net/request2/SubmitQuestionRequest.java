/*
 * Submits a consultation question and chooses the endpoint from the order id. The implicit
 * no-argument super constructor runs first. setConfig then picks SUBMIT_LIGHTWEIGHT_QUESTION, with
 * an orderId parameter, for a positive id, or SAVE_EN_FREE_QUESTION otherwise. On success, the
 * response maps the reply's question field into a LightConsultingQuestion.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.entity.LightConsultingQuestion;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class SubmitQuestionRequest extends JsonRequest {

	public SubmitQuestionRequest(long userId, int enId, long orderId,String birth,int sex,String brief){
		// For example, orderId 12 adds orderId=12 and uses the lightweight endpoint. An orderId of
		// 0 or below sends no orderId and uses the free-question endpoint.
		if (orderId > 0){
			params.add(new Param("orderId",orderId));
			setConfig(ApiEndpoint.SUBMIT_LIGHTWEIGHT_QUESTION,new SubmitQuestionResponse());
		}else {
			setConfig(ApiEndpoint.SAVE_EN_FREE_QUESTION,new SubmitQuestionResponse());
		}
		// TextUtils.isEmpty covers both null and "", so brief is sent only when it has text.
		if (!TextUtils.isEmpty(brief)) {
			params.add(new Param("brief", brief));
		}
		params.add(new Param("userId", userId));
		params.add(new Param("enId", enId));
		params.add(new Param("sex", sex));
		params.add(new Param("birth", birth));
	}

	public static class SubmitQuestionResponse extends JsonResult {
		public LightConsultingQuestion question;

		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SubmitQuestionResponse parseResponse(String s) {
			try {
				JSONObject js = new JSONObject(s);
				parseJson(js);
				if (isSuccess()) {
					// getString throws when the question key is missing, and the catch below turns
					// that into a RuntimeException.
					question = JsonUtils.fromJson(js.getString("question"), LightConsultingQuestion.class);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
