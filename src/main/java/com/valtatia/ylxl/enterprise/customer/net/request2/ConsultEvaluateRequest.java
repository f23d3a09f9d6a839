/*
 * Submits an evaluation of a consultation, taking both the endpoint and the name of the id
 * parameter from the consultation type. The no-argument super constructor leaves configuration to
 * setConfig inside the switch. After that, five shared text parameters are appended the same way
 * for both types. The reply is read only through the inherited parseJson.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class ConsultEvaluateRequest extends JsonRequest {

	public ConsultEvaluateRequest(AppCache.StatisticsType type, long questionId, String mobile, String content, String consultAttitude, String consultAdvice, String overall) {
		super();
		// A null type makes this switch throw NullPointerException. Any other value reaches no
		// case, so setConfig is not called here and no id parameter is added.
		switch (type) {
			case LightConsulting:
				setConfig(ApiEndpoint.QUESTION_EVALUATE,new ConsultEvaluateResponse());
				params.add(new Param("questionId",questionId));
				break;
			case SeriousConsulting:
				setConfig(ApiEndpoint.ORDER_EVALUATE,new ConsultEvaluateResponse());
				params.add(new Param("bookId",questionId));
				break;
		}
		params.add(new Param("mobile",mobile));
		params.add(new Param("content",content));
		params.add(new Param("consultAttitude",consultAttitude));
		params.add(new Param("consultAdvice",consultAdvice));
		params.add(new Param("overall",overall));
	}

	public static class ConsultEvaluateResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public ConsultEvaluateResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
