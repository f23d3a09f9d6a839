/*
 * Posts a message id and a user id to the delete-message endpoint. The message type is not sent;
 * it is kept on the response, and parsing leaves it as given.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import org.json.JSONObject;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

public class DeleteMessageRequest extends JsonRequest {

    public static class DeleteMessageResponse extends JsonResult {
        public int messageType;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public DeleteMessageResponse(int messageType) {
            this.messageType = messageType;
        }

        /**
         * Reads only the common status fields; malformed JSON becomes a RuntimeException.
         */
        public DeleteMessageResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    /**
     * userId is an int here while msgId is a long, so a caller holding a long user id must narrow
     * it.
     */
    public DeleteMessageRequest(long msgId, int userId, int messageType) {
        super(ApiEndpoint.DELETE_USE_MESSAGE, new DeleteMessageResponse(messageType));
        params.add(new Param("msgId", msgId));
        params.add(new Param("userId", userId));
    }

}
