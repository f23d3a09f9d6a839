/*
 * Fetches the details of one course for a user. The request carries the user and course ids, and
 * the parser maps the reply's data object into a single video bean.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseVideoBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class CourseInfoRequest extends JsonRequest {

    public CourseInfoRequest(long userId, long courseId) {
        super(ApiEndpoint.GET_COURSE_INFO, new CourseInfoParser());
        params.add(new Param("userId", userId));
        params.add(new Param("courseId", courseId));
    }

    public static class CourseInfoParser extends JsonResult {
        /**
         * Stays null unless the reply reports success.
         */
        public WeiCourseVideoBean courseInfo;

        @Override
        public CourseInfoParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    // Data must be present on success, or the lookup throws and is wrapped as a
                    // RuntimeException below.
                    courseInfo = JsonUtils.fromJson(json.getString("data"), WeiCourseVideoBean.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
