/*
 * Requests one page of courses in a catalog for a user. The page number is sent as a parameter and
 * also stored in the parser, so the parsed result shows which page it holds without needing the
 * request object.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CourseListRequest extends JsonRequest {

    public CourseListRequest(long userId, long catalogId, int pageNumber) {
        super(ApiEndpoint.GET_COURSE, new CourseListParser(pageNumber));
        params.add(new Param("userId", userId));
        params.add(new Param("catalogId", catalogId));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class CourseListParser extends JsonResult {
        public ArrayList<WeiCourseListDataBean> courses;
        /**
         * TotalNum is read from the reply, while pageNumber is a copy of the requested page and
         * never comes from the response.
         */
        public int totalNum;
        public int pageNumber;

        public CourseListParser(int paramPageNumber) {
            pageNumber = paramPageNumber;
        }

        @Override
        public CourseListParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    courses = JsonUtils.fromJson(json.getString("courses"), new TypeToken<ArrayList<WeiCourseListDataBean>>() {
                    });
                    // Courses and totalNum are both required on success. If courses parses but
                    // totalNum is missing, courses stays assigned and the exception still
                    // propagates.
                    totalNum = json.getInt("totalNum");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
