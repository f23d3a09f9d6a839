/*
 * Posts a user id and a course id to SAVE_COURSE_STATISTICS. The second constructor argument,
 * einId, is sent under the key courseId. The nested response reads only the common fields through
 * parseJson and rethrows any parse error as an unchecked exception.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class SaveCourseStatisticsRequest extends JsonRequest {

	public SaveCourseStatisticsRequest(long uid, long einId) {
		super(ApiEndpoint.SAVE_COURSE_STATISTICS, new SaveCourseStatisticsResponse());
		params.add(new Param("userId", uid));
		params.add(new Param("courseId", einId));
	}

	public static class SaveCourseStatisticsResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SaveCourseStatisticsResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
