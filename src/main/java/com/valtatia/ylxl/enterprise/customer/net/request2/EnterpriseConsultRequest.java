/*
 * Pages through an enterprise's on-site consultants with optional filters and parses each page
 * into FindDocInfo entries plus a total count. The constructor always sends the enterprise id and
 * page number and adds each filter only when it carries a value. The response keeps the requested
 * page number next to the parsed result, and parse fills the count and the list from the data
 * object.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import java.util.ArrayList;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * 企业驻场咨询师列表
 */
public class EnterpriseConsultRequest extends JsonRequest {

    public EnterpriseConsultRequest(int enId,int pageNumber,int consultType,int order,
                                    int sex,int serviceType,String city,String name) {
        super(ApiEndpoint.GET_ENTERPRISE_CONSULT, new EnterpriseConsultResponse(pageNumber));
        params.add(new Param("enid", enId));//企业ID
        params.add(new Param("pageNumber", pageNumber));//页码
        // An int filter equal to -10001 is left out of the request altogether; any other value, 0
        // included, is sent. For example, consultType 2 with order -10001 sends consultType only.
        if (consultType != -10001) {
            params.add(new Param("consultType", consultType));//类型
        }
        if (order != -10001) {
            params.add(new Param("order", order));//排序
        }
        if (sex != -10001) {
            params.add(new Param("sex", sex));//性别
        }
        if (serviceType != -10001) {
            params.add(new Param("serviceType", serviceType));//服务类型
        }
        // city and name are omitted when null or empty.
        if (!TextUtils.isEmpty(city)) {
            params.add(new Param("city", city));//城市
        }
        if (!TextUtils.isEmpty(name)) {
            params.add(new Param("name", name));//姓名
        }
    }

    public static class EnterpriseConsultResponse extends JsonResult {

        /**
         * Copied from the request at construction, not read from the reply.
         */
        public int pageNumber;
        public int totalCount;
        public ArrayList<FindDocInfo> consults;
        public EnterpriseConsultResponse(int pageNumber){
            this.pageNumber = pageNumber;
        }

        public EnterpriseConsultResponse parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // The page sits under data: totalCount gives the overall number of entries and
                    // result holds this page's list.
                    jsonObject = jsonObject.getJSONObject("data");
                    totalCount = jsonObject.getInt("totalCount");
                    consults = JsonUtils.fromJson(jsonObject.getString("result"),
                            new TypeToken<ArrayList<FindDocInfo>>() {
                            });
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
