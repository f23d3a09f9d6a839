/*
 * Requests one page of a user's messages. On success the entire reply, not a sub-object, is mapped
 * into one UserMessagesBean, and the parser keeps the requested page number.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.UserMessagesBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class UserMessageListRequest extends JsonRequest {

    public UserMessageListRequest(long userId, int pageNumber) {
        super(ApiEndpoint.GET_USE_MSG_LIST, new UserMessageListParser(pageNumber));
        params.add(new Param("userId", userId));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class UserMessageListParser extends JsonResult {
        public UserMessagesBean userMessages;
        /**
         * Copied from the request and never read from the reply.
         */
        public int pageNumber;

        public UserMessageListParser(int paramPageNumber) {
            pageNumber = paramPageNumber;
        }

        @Override
        public UserMessageListParser parseBody(String response) {
            try {
                parseJson(new JSONObject(response));
                if (isSuccess()) {
                    // Success is judged on the parsed envelope first, and then the raw text is
                    // mapped again as a whole, so the response is parsed twice.
                    userMessages = JsonUtils.fromJson(response, UserMessagesBean.class);
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
