/*
 * Sends a cancel-reservation call for one reservation bean, with its bookId as the only parameter.
 * The paired response keeps the same bean, so the caller can tell which item the result belongs
 * to. Only the common status fields are read from the reply.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class CancelReservationRequest extends JsonRequest {
    public CancelReservationRequest(SeriousConsultingBean bean) {
        super(ApiEndpoint.CANCEL_RESERVATION, new CancelReservationResponse(bean));
        // bean must be non-null, since its getBookId value is read here.
        params.add(new Param("bookId", bean.getBookId()));
    }


    public static class CancelReservationResponse extends JsonResult {
        public SeriousConsultingBean bean;

        public CancelReservationResponse(SeriousConsultingBean bean) {
            this.bean = bean;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public CancelReservationResponse parseResponse(String body) {

            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                return this;
            } catch (Exception e) {
                // Malformed JSON or any failure in parseJson is rethrown as an unchecked
                // RuntimeException that wraps the cause.
                throw new RuntimeException(e);
            }
        }
    }
}
