/*
 * Fetches the detail entries of one report by its id and parses them into InitiativeDetailBean
 * objects. The constructor sends reportId alone; parseBody passes the body to parse, which fills
 * detailList only when the envelope reports success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.InitiativeDetailBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import java.util.ArrayList;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class ReportDetailListRequest extends JsonRequest {

    public ReportDetailListRequest(long reportId){
        super(ApiEndpoint.GET_DETAIL_LIST,new ReportDetailListResponse());
        params.add(new Param("reportId", reportId));
    }

    public static class ReportDetailListResponse extends JsonResult{
        public ArrayList<InitiativeDetailBean> detailList;
        public ReportDetailListResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    // The entries are read from a top-level list field rather than under data. A
                    // missing list key throws and is rethrown unchecked, and when the call fails
                    // detailList stays null.
                    detailList = JsonUtils.fromJson(
                            jsonObject.getString("list"), new TypeToken<ArrayList<InitiativeDetailBean>>(){});
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        @Override
        public JsonResult parseBody(String json) {
            return parse(json);
        }
    }
}
