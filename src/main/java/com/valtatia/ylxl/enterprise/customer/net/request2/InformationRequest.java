/*
 * Loads one page of articles for a user and catalog and keeps a local copy of each successful
 * page, so a failed call can still show recent data. The response carries the user, catalog and
 * page from the request because they form the cache key. parse stores the raw data string on
 * success and reads it back on failure.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.common.StringData;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * 心理资讯列表
 */
public class InformationRequest extends JsonRequest {

    public InformationRequest(long userId,long catalogId,int pageNum){
        super(ApiEndpoint.GET_INFORMATION,new InformationResponse(userId,catalogId,pageNum));
        params.add(new Param("userId", userId));
        params.add(new Param("catalogId", catalogId));
        params.add(new Param("pageNum", pageNum));
    }

    public static class InformationResponse extends JsonResult{

        public int pageNum;
        public InfoListDataBean infoList;
        private long userId;
        private long catalogId;

        public InformationResponse(long userId,long catalogId,int pageNum){
            this.userId = userId;
            this.catalogId = catalogId;
            this.pageNum = pageNum;
        }

        public InformationResponse parse(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                parseJson(jsonObject);
                if (isSuccess()){
                    String data = jsonObject.getString("data");
                    // The raw data string, not the parsed bean, goes into the cache, stamped with
                    // the current time. The key joins user, catalog and page with dashes and
                    // appends the endpoint path; for example, user 5, catalog 3, page 1 gives
                    // "5-3-1" followed by that path.
                    infoList = JsonUtils.fromJson(data, InfoListDataBean.class);
                    //put cache
                    CacheDao.getInstance().saveStringData(new StringData(userId
                            +"-"+ catalogId +"-"+pageNum +ApiEndpoint.GET_INFORMATION.getPath(),data, System.currentTimeMillis(),null));
                }else{
                    //get cache, valid for 7 days
                    StringData stringData = CacheDao.getInstance().loadStringData(userId +"-"+ catalogId +"-"+pageNum + ApiEndpoint.GET_INFORMATION.getPath());
                    // An entry younger than 604800000 ms is used, so one saved eight days earlier
                    // is ignored and infoList stays null. A cached page is returned even though
                    // isSuccess reports failure.
                    if (stringData != null && (System.currentTimeMillis() - stringData.getTime()) < 604800000L) {
                        infoList = JsonUtils.fromJson(stringData.getValue(), InfoListDataBean.class);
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
