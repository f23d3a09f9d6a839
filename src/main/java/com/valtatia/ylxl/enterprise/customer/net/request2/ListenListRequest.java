/*
 * Requests one page of audio tracks within a catalog. The page number is sent as the pageNo
 * parameter and is also stored on the response object the request is built with. On success the
 * track array is read from the "value" key rather than "data".
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 心灵音频
 */
public class ListenListRequest extends JsonRequest {

    public ListenListRequest(long catalogId ,int pageNo) {
        super(ApiEndpoint.GET_LISTEN_LIST_DATA, new ListenListResponse(pageNo));
        params.add(new BaseRequest.Param("catalogId", catalogId));
        params.add(new BaseRequest.Param("pageNo", pageNo));
    }

    public static class ListenListResponse extends JsonResult {

        /**
         * Null, not empty, when the reply is not a success.
         */
        public ArrayList<SongEntity> songs;

        /**
         * Copied from the constructor argument and never changed by parsing, so it echoes the
         * requested page.
         */
        public int pageNo;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ListenListResponse(int pageNo){
            this.pageNo = pageNo;
        }

        public ListenListResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // This endpoint's list sits under "value"; reading "data" here would throw at
                    // getString and end in the RuntimeException below.
                    this.songs = JsonUtils.fromJson(jsonObject.getString("value"),
                            new TypeToken<ArrayList<SongEntity>>(){});
                }
                return  this;

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


}
