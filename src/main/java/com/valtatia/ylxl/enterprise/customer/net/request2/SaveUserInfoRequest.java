/*
 * Saves a user's profile through a FileRequest and sends only the fields that are set. userId is
 * always added. Each nullable field is added only when non-null, and logo goes into the listeners
 * list only when non-empty. The response stores the same values and, after a successful reply, may
 * replace logo with the value the server returns.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest.FileResult;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class SaveUserInfoRequest extends FileRequest {
	public SaveUserInfoRequest(int userId, Integer sex, String birth,
							   String position, String name, String logo, Integer workAgeId,
							   Integer areaId,Integer eduId) {
		super(ApiEndpoint.SAVE_USER_INFO, new SaveUserInfoResponse(sex, birth,
				position, name, logo, workAgeId, areaId,eduId));
		params.add(new Param("userId", userId));
		// A null field adds no key. For example, sex null and name "A" with every other optional
		// field null sends only userId and name.
		if (sex != null) {
			params.add(new Param("sex", sex));
		}
		if (birth != null) {
			params.add(new Param("birth", birth));
		}
		if (position != null) {
			params.add(new Param("position", position));
		}
		if (name != null) {
			params.add(new Param("name", name));
		}

		if (areaId!=null){
			params.add(new Param("areaId",areaId));
		}
		if (eduId!=null){
			params.add(new Param("eduId",eduId));
		}

		if (workAgeId != null) {
			params.add(new Param("workAgeId", workAgeId));
		}
		// TextUtils.isEmpty treats null and the empty string alike, so either one leaves logo out
		// of listeners.
		if (!TextUtils.isEmpty(logo)) {
			listeners.add(new Param("logo", logo));
		}

	}

	public static class SaveUserInfoResponse extends FileResult {
		public Integer sex;
		public String birth;
		public String position;
		public String name;
		public String logo;
		public Integer workAgeId;
		public Integer areaId;
		public Integer eduId;

		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SaveUserInfoResponse(Integer sex, String birth, String position,
				String name, String logo, Integer workAgeId, Integer areaId,Integer eduId) {
			this.sex = sex;
			this.birth = birth;
			this.position = position;
			this.name = name;
			this.logo = logo;
			this.workAgeId = workAgeId;
			this.areaId = areaId;
			this.eduId = eduId;
		}

		public SaveUserInfoResponse parseResponse(String s) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				parseJson(jsonObject);
				// logo is replaced only when the reply is a success and has a logo key; otherwise
				// it keeps the value given to the constructor. A missing key on success also
				// leaves it unchanged.
				if (isSuccess() && jsonObject.has("logo")) {
					logo = jsonObject.getString("logo");
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
