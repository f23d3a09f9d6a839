/*
 * Fetches one page of comments on a content item. The constructor sends sourceId, pageNumber and a
 * numeric type to GET_EVALUATION_LIST. EvaluationListResponse remembers the requested page, and on
 * success parses the comments array and the totalNum count.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.InfoAndCourseCommentBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;

import glong.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class GetEvaluationListRequest extends JsonRequest {

    public static class EvaluationListResponse extends JsonResult {
        public List<InfoAndCourseCommentBean> comments;
        public int pageNumber;
        public int totalNum;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }

        /**
         * pageNumber is the page that was requested. It is never read back from the body, so each
         * reply can be matched to its page.
         */
        public EvaluationListResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public EvaluationListResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // A TypeToken subclass passes the full List<InfoAndCourseCommentBean> type to
                    // JsonUtils, which a plain class literal cannot do because of erasure.
                    // comments and totalNum are both required on success.
                    comments = JsonUtils.fromJson(jsonObject.getString("comments"), new TypeToken<List<InfoAndCourseCommentBean>>() {
                    });
                    totalNum = jsonObject.getInt("totalNum");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public GetEvaluationListRequest(long sourceId, int pageNumber, StatisticsType type) {
        super(ApiEndpoint.GET_EVALUATION_LIST, new EvaluationListResponse(pageNumber));
        // Keys are sent exactly as spelled in these strings, so renaming one changes what the
        // server receives.
        params.add(new Param("sourseId", sourceId));
        params.add(new Param("pageNumber", pageNumber));

        // This numbering differs from the collect requests: WeiCourseVideo is 1 and Info is 2. Any
        // other type sends no type parameter.
        switch (type) {
            case WeiCourseVideo: {
                params.add(new Param("type", 1));
                break;
            }
            case Info: {
                params.add(new Param("type", 2));
                break;
            }

        }
    }
}
