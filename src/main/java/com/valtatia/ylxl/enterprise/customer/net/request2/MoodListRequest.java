/*
 * Requests one page of a user's mood records. userId and pageNum are sent, and pageNum is also
 * kept on the response. On success parseResponse reads the record array from "data" plus two
 * top-level values, totalCount and hasData.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.MoodRecordBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 心情记录
 */
public class MoodListRequest extends JsonRequest {

    public MoodListRequest(long userId, int pageNum) {
        super(ApiEndpoint.GET_MOOD_LIST, new MoodListResponse(pageNum));
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("pageNum", pageNum));
    }

    public static class MoodListResponse extends JsonResult {
        public ArrayList<MoodRecordBean> records;
        /**
         * Read from the top level of the reply, beside "data", not inside it.
         */
        public int totalCount;

        /**
         * Echo of the requested page; parsing never changes it.
         */
        public int pageNum;

        //是否有数据
        public boolean hasData;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        /**
         * The page number is fixed at construction because the response object is created together
         * with the request, before any reply exists.
         */
        public MoodListResponse(int pageNum){
            this.pageNum = pageNum;
        }

        public MoodListResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    this.records = JsonUtils.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<MoodRecordBean>>(){});
                    // getInt and getBoolean throw when their key is missing, so a success reply
                    // lacking totalCount or hasData fails the whole parse, though records has
                    // already been assigned by then.
                    this.totalCount = jsonObject.getInt("totalCount");
                    this.hasData = jsonObject.getBoolean("hasData");
                }
                return  this;

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


}
