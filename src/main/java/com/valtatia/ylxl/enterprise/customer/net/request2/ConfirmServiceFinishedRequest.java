/*
 * Sends the user id, and the booking id taken from a consulting bean, to the
 * confirm-service-finished endpoint. The bean is carried on the response and is not changed by
 * parsing, which reads only the common status fields.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 主动确认服务结束
 */
public class ConfirmServiceFinishedRequest extends JsonRequest {

    public static class ConfirmServiceFinishedResponse extends JsonResult {

        /**
         * Set at construction and not touched by parseData.
         */
        public SeriousConsultingBean consultingBean;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public ConfirmServiceFinishedResponse(SeriousConsultingBean consultingBean) {
            this.consultingBean = consultingBean;
        }

        /**
         * Only the shared fields handled by parseJson are read; malformed JSON is rethrown as a
         * RuntimeException.
         */
        public ConfirmServiceFinishedResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    public ConfirmServiceFinishedRequest(long userId, SeriousConsultingBean consultingBean) {
        super(ApiEndpoint.CONFIRM_SERVICE_FINISHED, new ConfirmServiceFinishedResponse(consultingBean));
        params.add(new Param("userId", userId));
        // consultingBean must be non-null here, because its booking id is read directly.
        params.add(new Param("bookId", consultingBean.getBookId()));
    }

}
