/*
 * Loads the detail for one information item by id and userId, extracting the page URL plus a
 * statistics category. On success parseResponse reads the "data" object. It switches infoType from
 * its Info default to One_Info when data carries infoType 2, and percent-decodes the url as UTF-8.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import java.net.URLDecoder;

import org.json.JSONObject;

public class InformationDetailRequest extends JsonRequest {

    public InformationDetailRequest(long id, long userId) {
        super(ApiEndpoint.GET_INFORMATION_DATA, new InformationDetailResponse());
        params.add(new BaseRequest.Param("id", id));
        params.add(new BaseRequest.Param("userId", userId));
    }

    public static class InformationDetailResponse extends JsonResult {
        /**
         * Holds the decoded form, so for example "%2F" becomes "/" and "+" becomes a space, as
         * URLDecoder does.
         */
        public String url;
        /**
         * Defaults to Info, so a reply without infoType, or with any value other than 2, keeps
         * this category.
         */
        public AppCache.StatisticsType infoType = AppCache.StatisticsType.Info;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public InformationDetailResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                this.parseJson(jsonObject);
                if(this.isSuccess()){
                    // getJSONObject throws if "data" is absent or not an object, which the catch
                    // turns into a RuntimeException.
                    JSONObject json = jsonObject.getJSONObject("data");
                    // has() guards the lookup so a missing key keeps the default instead of
                    // throwing; for example {"infoType":2} gives One_Info while {"infoType":1}
                    // keeps Info.
                    if(json.has("infoType") && 2 == json.getInt("infoType")) {
                        this.infoType = AppCache.StatisticsType.One_Info;
                    }
                    //解码url
                    this.url = URLDecoder.decode(json.getString("url"), "UTF-8");
                }

                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
