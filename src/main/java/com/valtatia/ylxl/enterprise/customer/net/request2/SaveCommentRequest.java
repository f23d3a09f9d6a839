/*
 * Posts a user's comment on a content item. The constructor sends userId, sourceId, the text and a
 * numeric type to SAVE_COMMENT. CommentResponse keeps the submitted text, and on success reads
 * hint, limited and commentNum from the reply.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;

import org.json.JSONObject;

public class SaveCommentRequest extends JsonRequest {

    public SaveCommentRequest(long userId, long sourceId, String comment, StatisticsType type) {
        super(ApiEndpoint.SAVE_COMMENT, new CommentResponse(comment));
        params.add(new Param("userId", userId));
        params.add(new Param("sourceId", sourceId));

        params.add(new Param("comment", comment));

        // WeiCourseVideo maps to 1 and Info to 2. Any other constant adds no type parameter, and a
        // null type throws NullPointerException at the switch.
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

    public static class CommentResponse extends JsonResult {
        public String hint;
        public int limited;
        public int commentNum;
        /**
         * The text passed to the constructor; parseResponse never overwrites it.
         */
        public String comment;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }


        public CommentResponse(String comment) {
            this.comment = comment;
        }

        public CommentResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // All three keys are required on success. If a later key is missing, the fields
                // assigned before it keep their new values when the RuntimeException is thrown.
                if (isSuccess()) {
                    hint = jsonObject.getString("hint");
                    limited = jsonObject.getInt("limited");
                    commentNum = jsonObject.getInt("commentNum");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
