/*
 * Asks for a course's type and parses the reply; the response keeps the requested courseId
 * alongside the returned type and, for type 2 only, the playback URL.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 获取课程类型
 */
public class CourseTypeRequest extends JsonRequest {

    public CourseTypeRequest(long userId, long courseId) {
        super(ApiEndpoint.GET_COURSE_TYPE, new CourseTypeResponse(courseId));
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("courseId", courseId));
    }

    public static class CourseTypeResponse extends JsonResult {

        public long courseId;
        public int type;
        public String courseUrl;

        /**
         * courseId is echoed from the request, not read from the reply.
         */
        public CourseTypeResponse(long courseId) {
            super();
            this.courseId = courseId;
        }

        @Override
        public JsonResult parseBody(String responseBody) {
            return parse(responseBody);
        }

        public CourseTypeResponse parse(String content) {
            try {
                JSONObject json = new JSONObject(content);
                parseJson(json);
                if (isSuccess()) {
                    JSONObject data = json.getJSONObject("data");
                    // type comes from the data object, so a reply without data or type throws and
                    // is rethrown as a RuntimeException.
                    type = data.getInt("type");
                    //yxlCourseUrl 课程播放地址(只有当类型为2时有效)
                    if (2 == type) {
                        // For any other type, such as 1, courseUrl stays null, so callers must
                        // check type before using it.
                        courseUrl = data.getString("yxlCourseUrl");
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

}
