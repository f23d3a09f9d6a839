/*
 * Fetches the data-center department list for one id and parses it into DataCenterDepartment
 * objects. The caller's tag object rides in the response untouched, so whoever handles the reply
 * gets back whatever it passed in. parseBody delegates to parse, which fills departments only on
 * success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.DataCenterDepartment;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import java.util.ArrayList;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * 数据中心部门列表API
 */
public class DataCenterDepartmentsRequest extends JsonRequest {

    public DataCenterDepartmentsRequest(long entId,Object tag){
        super(ApiEndpoint.GET_DATA_CENTER_DEPARTMENTS,new DataCenterDepartmentsResponse(tag));
        // The entId argument is sent under the key userId.
        params.add(new Param("userId",entId));
    }


    public static class DataCenterDepartmentsResponse extends JsonResult{
        public ArrayList<DataCenterDepartment> departments;
        public Object tag;
        public DataCenterDepartmentsResponse(Object tag){
            this.tag = tag;
        }
        public  DataCenterDepartmentsResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if(isSuccess()){
                        // The data field is read as a JSON string and the TypeToken gives the list
                        // its element type; a missing data key throws and is rethrown unchecked.
                        departments = JsonUtils.fromJson(jsonObject.getString("data"),
                                new TypeToken<ArrayList<DataCenterDepartment>>() {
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
