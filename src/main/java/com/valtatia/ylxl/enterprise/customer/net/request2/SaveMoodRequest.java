/*
 * Saves a mood entry through a FileRequest, so besides the plain params it carries a picture entry
 * in the separate listeners list. The constructor fills params with the ids, face and cause, adds
 * level only when it is positive, and puts moodPic into listeners. After a successful reply, the
 * whole body is also mapped into a SubmitMoodDataBean.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest.FileResult;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import com.valtatia.ylxl.enterprise.customer.net.bean.SubmitMoodDataBean;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class SaveMoodRequest extends FileRequest {

	public SaveMoodRequest(long userId, long enId, String face, String cause, int level, String moodPic) {
		super(ApiEndpoint.SAVE_MOOD, new SaveMoodResponse());
		params.add(new Param("userId",userId));
		params.add(new Param("enId",enId));
		params.add(new Param("face",face));
		params.add(new Param("cause",cause));
		// A level of 0 or below is left out entirely. For example, level 0 sends no level key,
		// while level 3 sends level=3.
		if (level > 0){
			params.add(new Param("level",level));
		}
		listeners.add(new Param("moodPic",moodPic));
	}

	public static class SaveMoodResponse extends FileResult {
		public SubmitMoodDataBean mood;

		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SaveMoodResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
				if (isSuccess()) {
					mood = JsonUtils.fromJson(s, SubmitMoodDataBean.class);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
