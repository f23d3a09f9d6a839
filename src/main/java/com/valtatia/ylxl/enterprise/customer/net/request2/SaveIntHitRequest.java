/*
 * Posts a user id and two string ids, remoteInterId and remoteCatalogId, to SAVE_INT_HIT. The two
 * string ids are passed through untouched, so null or empty values reach the params list as given.
 * Only the inherited parseJson handles the reply, and errors are rethrown unchecked.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class SaveIntHitRequest extends JsonRequest {

	public SaveIntHitRequest(long uid, String remoteInterId, String remoteCatalogId) {
		super(ApiEndpoint.SAVE_INT_HIT, new SaveIntHitResponse());
		params.add(new Param("userId", uid));
		params.add(new Param("remoteInterId", remoteInterId));
		params.add(new Param("remoteCatalogId", remoteCatalogId));
	}

	public static class SaveIntHitResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SaveIntHitResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
