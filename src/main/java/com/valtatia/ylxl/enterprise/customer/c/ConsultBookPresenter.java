/*
 * Sends the consult-booking requests: each method builds one request from its arguments and the
 * logged-in user, attaches a listener and enqueues it, and the listener turns the response into
 * exactly one call on the given callback. Outcomes reach the caller only through that callback;
 * nothing is returned or kept. Symptoms use a request class defined here whose response parses its
 * own body, while the other calls use the shared request2 classes.
 */
package com.valtatia.ylxl.enterprise.customer.c;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.SymptoEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TuWenYuYueEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SeriousConsultingReservationRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SubmitQuestionRequest;

import org.json.JSONObject;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * Requests of the older consult-booking screens, sent through the current request classes.
 */
public class ConsultBookPresenter {
    /**
     * Created eagerly; the class keeps no other state, so the one instance can serve every caller.
     */
    private static final ConsultBookPresenter instance = new ConsultBookPresenter();

    public static ConsultBookPresenter getInstance() {
        return instance;
    }

    /** The symptom list (GET_SYMPTOM_LIST). */
    public void loadSymptoms(final SymptomCallback callback) {
        new SymptomsRequest().setCallback(new JsonRequest.ResultListener<SymptomsResponse>() {
            @Override
            public void onResult(boolean completed, SymptomsResponse result) {
                // A request that did not complete and a refused one both go to onError with the
                // response's message.
                if (completed && result.isSuccess()) {
                    callback.onSymptomsLoaded(result.symptoms);
                } else {
                    callback.onError(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * A text-consult booking (PAY_EN_IMAGE_TEXT, or AGAIN_EN_IMAGE_TEXT for a positive bookId). The
     * request sends the user's mobile where the older call passed the user name; the symptom goes
     * as the type.
     */
    public void book(Context context, int bookId, int consultProductId, int payFlag, long userId, String date,
                     String userName, int scheduleId, String birth, int sex, int symptomId, final BookView view) {
        // bookId is copied into a final long for the listener; a rebooking reports this same id
        // back, widened from int.
        final long id = bookId;
        // The mobile and the enterprise id come from the logged-in user, so a user must be logged
        // in; the final argument is passed as null.
        new SeriousConsultingReservationRequest(userId, bookId, consultProductId, payFlag,
                AppPreferences.getInstance().getLoginUser().userInfo.mobile, date,
                AppPreferences.getInstance().getLoginUser().enterpriseId, scheduleId, birth, sex, symptomId, null)
                .setCallback(new JsonRequest.ResultListener<SeriousConsultingReservationRequest.ReservationDetailResponse>() {
                    @Override
                    public void onResult(boolean completed, SeriousConsultingReservationRequest.ReservationDetailResponse result) {
                        // The checks run in order: an incomplete request is a net error, a refusal
                        // a warning, and a success flagged isAgain a rebooking; otherwise the
                        // reservation is round-tripped through JSON into a TuWenYuYueEntity, so
                        // its fields map by JSON name.
                        if (!completed) {
                            view.onNetError(result.message);
                        } else if (!result.isSuccess()) {
                            view.onWarning(result.message);
                        } else if (result.isAgain) {
                            view.onBookSuccess(id);
                        } else {
                            // TuWenYuYueEntity reads the same orderid field.
                            view.onOrderCreated(JsonUtils.fromJson(JsonUtils.toJson(result.reservation), TuWenYuYueEntity.class));
                        }
                    }
                }).enqueue();
    }

    /**
     * A question (SUBMIT_LIGHTWEIGHT_QUESTION for a positive orderId, else SAVE_EN_FREE_QUESTION);
     * the current request carries the user, the enterprise, the order, birth, sex and the text, and a
     * trial's question its trial id.
     */
    public void submitQuestion(String brief, int accountId, String birth, int sex, int symptomId, int consultId,
                               int tryoutId, int userId, long orderId, int questionType, int isFree, int questionId,
                               final ConsultCallback callback) {
        SubmitQuestionRequest request = new SubmitQuestionRequest(userId, accountId, orderId, birth, sex, brief);
        // The trial id is appended to the request's parameter list only when positive; zero or a
        // negative id sends no tryoutId at all.
        if (tryoutId > 0) {
            request.getParams().add(new BaseRequest.Param("tryoutId", tryoutId));
        }
        request.setCallback(new JsonRequest.ResultListener<SubmitQuestionRequest.SubmitQuestionResponse>() {
                    @Override
                    public void onResult(boolean completed, SubmitQuestionRequest.SubmitQuestionResponse result) {
                        if (completed && result.isSuccess()) {
                            // On success the returned question is converted by change() before it
                            // reaches the callback; every failure goes to onSubmitError.
                            callback.onQuestionSubmitted(result.question.change());
                        } else {
                            callback.onSubmitError(result.message);
                        }
                    }
                }).enqueue();
    }

    /**
     * One page of the enterprise's counsellors (GET_ENTERPRISE_CONSULT), which is keyed by the
     * user's enterprise. The advanced filter goes as sex, service type and city. The reply has no
     * page count, so totalPages is 0.
     */
    public void findDoctors(int userId, int pageIndex, int searchType, int sortId, int filterId, int filterValue,
                            String filterLabel, String keyword, final DoctorListCallback callback) {
        // The enterprise of the logged-in user keys the search; the paging, sort, filter and
        // keyword arguments pass through in order.
        new EnterpriseConsultRequest(AppPreferences.getInstance().getLoginUser().enterpriseId, pageIndex, searchType,
                sortId, filterId, filterValue, filterLabel, keyword)
                .setCallback(new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {
                    @Override
                    public void onResult(boolean completed, EnterpriseConsultRequest.EnterpriseConsultResponse result) {
                        // Success hands over the counsellors and the reply's total count; any
                        // failure sends only the message.
                        if (completed && result.isSuccess()) {
                            callback.onDoctorsLoaded(result.consults, result.totalCount, 0);
                        } else {
                            callback.onError(result.message);
                        }
                    }
                }).enqueue();
    }

    static class SymptomsRequest extends JsonRequest {
        SymptomsRequest() {
            // Each request gets a fresh response object, which parses the body for that one call.
            super(ApiEndpoint.GET_SYMPTOM_LIST, new SymptomsResponse());
        }
    }

    public static class SymptomsResponse extends JsonRequest.JsonResult {
        public ArrayList<SymptoEntity> symptoms;

        @Override
        public JsonRequest.JsonResult parseBody(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // The anonymous TypeToken subclass carries the full ArrayList<SymptoEntity>
                    // type, so the array parses into SymptoEntity elements.
                    symptoms = JsonUtils.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<SymptoEntity>>() {});
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
