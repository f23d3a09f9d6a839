/*
 * Loads a user's catalog list and keeps the raw reply in the local cache, so a later failed call
 * can fall back on it. The response holds the user id from the request because it forms the cache
 * key. parse writes the cache on success and reads it on failure, and parseBody delegates to
 * parse.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.common.StringData;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoCategoryDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import java.util.ArrayList;

import org.json.JSONObject;

import glong.util.JsonUtils;

public class XinliCatalogsRequest extends JsonRequest {

    public XinliCatalogsRequest(long userId){
        super(ApiEndpoint.GET_XINLIDAYLI_CATALOGS,new XinliCatalogsResponse(userId));
        params.add(new Param("userId", userId));
    }

    public static class XinliCatalogsResponse extends JsonResult{

        public ArrayList<InfoCategoryDataBean> catalogs;
        private long userId;
        public XinliCatalogsResponse(long userId){
            this.userId = userId;
        }
        public XinliCatalogsResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    String data = jsonObject.getString("data");
                    // The list is parsed from data, and the same string is then cached with the
                    // current time under the user id followed by the endpoint path; for example,
                    // user 42 gives "42" then that path.
                    catalogs = JsonUtils.fromJson(data,
                            new TypeToken<ArrayList<InfoCategoryDataBean>>(){});
                    //put cache
                    CacheDao.getInstance().saveStringData(new StringData(userId
                            +ApiEndpoint.GET_XINLIDAYLI_CATALOGS.getPath(),data, System.currentTimeMillis(),null));
                }else{
                    //get cache, valid for 7 days
                    StringData stringData = CacheDao.getInstance().loadStringData(userId
                            + ApiEndpoint.GET_XINLIDAYLI_CATALOGS.getPath());
                    // A cached list is used only when it is younger than 604800000 ms. An older or
                    // absent entry leaves catalogs null, while the result still reports failure.
                    if (stringData != null && (System.currentTimeMillis() - stringData.getTime()) < 604800000L) {
                        catalogs = JsonUtils.fromJson(stringData.getValue(),
                                new TypeToken<ArrayList<InfoCategoryDataBean>>(){});
                    }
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
