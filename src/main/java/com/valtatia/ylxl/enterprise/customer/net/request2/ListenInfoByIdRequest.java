/*
 * Fetches one audio track by listenId for a user. The request carries userId and listenId. On a
 * successful reply, the "data" object is read back as a string and mapped onto a single
 * SongEntity.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class ListenInfoByIdRequest extends JsonRequest {

    /**
     * listenId is an int while userId is a long; both go out as parameters in that order.
     */
    public ListenInfoByIdRequest(long userId, int listenId) {
        super(ApiEndpoint.GET_LISTEN_INFO_BY_ID, new ListenInfoByIdResponse());
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("listenId", listenId));
    }

    public static class ListenInfoByIdResponse extends JsonResult {

        /**
         * Null when the reply is not a success.
         */
        public SongEntity song;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ListenInfoByIdResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                   // getString on an object value returns its JSON text, which is then mapped to
                   // SongEntity; a missing "data" throws and is wrapped below.
                   this.song = JsonUtils.fromJson(jsonObject.getString("data"), SongEntity.class);
                }
                return  this;

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


}
