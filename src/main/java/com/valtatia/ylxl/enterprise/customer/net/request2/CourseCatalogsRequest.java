/*
 * Fetches the course catalog list for one user. The constructor sends the user id, and the nested
 * parser maps the reply's top-level catalogs array into a list of category beans.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseCategoryDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CourseCatalogsRequest extends JsonRequest {

    public CourseCatalogsRequest(long userId) {
        super(ApiEndpoint.GET_COURSE_CATALOGS, new CourseCatalogsParser());
        params.add(new Param("userId", userId));
    }

    public static class CourseCatalogsParser extends JsonResult {
        /**
         * Null until a successful reply is parsed, and it stays null after a non-success reply.
         */
        public ArrayList<WeiCourseCategoryDataBean> catalogs;

        @Override
        public CourseCatalogsParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    // Catalogs sits at the top level of the reply, not under data. It is required
                    // on success, and a missing key throws.
                    catalogs = JsonUtils.fromJson(json.getString("catalogs"), new TypeToken<ArrayList<WeiCourseCategoryDataBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
