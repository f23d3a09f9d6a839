/*
 * Serves the booking screens with a counsellor's dates, the times of one date, description tags
 * and the booking itself, through one shared instance that keeps no state of its own. Each of the
 * three network methods builds a request, attaches a listener and enqueues it; the listener calls
 * exactly one of the callback's two methods, passing the reply's message on failure. Tags come
 * from the stored start data without any request. The user id, login user and enterprise id are
 * read from AppPreferences at call time, so a user must be logged in before loadTimes or reserve
 * is called.
 */
package com.valtatia.ylxl.enterprise.customer.c;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.PaiQIDateEntity;
import com.valtatia.ylxl.enterprise.customer.entity.PaiQiEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.InitDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request2.BookingRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ConsultBookScheduleRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ScheduleRequest;

import java.util.ArrayList;
import java.util.List;

import glong.util.JsonUtils;

/**
 * A counsellor's schedule for the older booking screens, through the current schedule requests
 * (GET_SCHEDULE for the dates, GET_CONSULT_BOOK_SCHEDULE for the times of a date).
 */
public class ReservationRepository {
    /**
     * Created when the class loads; it keeps no fields, so every caller can share it.
     */
    private static final ReservationRepository instance = new ReservationRepository();

    public static ReservationRepository getInstance() {
        return instance;
    }

    public void loadDates(int consultId, int productType, final ReservationDateCallback callback) {
        // The listener runs when the request ends; the conversion below serializes scheduleMonths
        // with Gson and parses it back as PaiQIDateEntity items, so only the fields both types
        // share carry over.
        new ScheduleRequest(consultId, productType).setCallback(new JsonRequest.ResultListener<ScheduleRequest.ScheduleResponse>() {
            @Override
            public void onResult(boolean completed, ScheduleRequest.ScheduleResponse result) {
                // A reply counts only if the request completed and the server reports success;
                // anything else goes to onDatesFailed with the reply's message.
                if (completed && result.isSuccess()) {
                    // PaiQIDateEntity reads the same workDate and week fields.
                    List<PaiQIDateEntity> dates = JsonUtils.fromJson(JsonUtils.toJson(result.scheduleMonths), new TypeToken<List<PaiQIDateEntity>>() {});
                    callback.onDatesLoaded(dates);
                } else {
                    callback.onDatesFailed(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * Asks for the times of one date for the logged-in user, then turns scheduleDays into
     * PaiQiEntity items with the same Gson round trip as loadDates.
     */
    public void loadTimes(int consultId, int productType, String date, final ReservationTimeCallback callback) {
        new ConsultBookScheduleRequest(AppPreferences.getInstance().getUserId(), consultId, productType, date)
                .setCallback(new JsonRequest.ResultListener<ConsultBookScheduleRequest.ConsultBookScheduleResponse>() {
                    @Override
                    public void onResult(boolean completed, ConsultBookScheduleRequest.ConsultBookScheduleResponse result) {
                        if (completed && result.isSuccess()) {
                            ArrayList<PaiQiEntity> times = JsonUtils.fromJson(JsonUtils.toJson(result.scheduleDays), new TypeToken<ArrayList<PaiQiEntity>>() {});
                            callback.onTimesLoaded(times);
                        } else {
                            // The callback has no separate failure method, so a request that did
                            // not finish or was refused also arrives here, with the reply's
                            // message.
                            callback.onTimesEmpty(result.message);
                        }
                    }
                }).enqueue();
    }

    /**
     * The description tags are the question types the start data brought (AppPreferences); the
     * server has no tag list of its own.
     */
    public void loadTags(ReservationTagCallback callback) {
        // Runs synchronously on the caller's thread and only ever calls onTagsLoaded.
        ArrayList<String> tags = new ArrayList<String>();
        List<InitDataBean.TypeListBean> types = AppPreferences.getInstance().getQuestionTypeList();
        // With no stored question types the callback still gets an empty list; otherwise the names
        // keep the stored order and duplicates stay, e.g. two types give two tags.
        if (types != null) {
            for (InitDataBean.TypeListBean type : types) {
                tags.add(type.name);
            }
        }
        callback.onTagsLoaded(tags);
    }

    /**
     * A phone or face-to-face booking (BookingRequest): a positive bookId rebooks, otherwise
     * isSelfPay picks the user's order (bangFlag 0) or the enterprise's (1). Birth and sex come from
     * the login.
     */
    public void reserve(ProductEntity product, String describe, String phone, String date, boolean isSelfPay,
                        long bookId, int scheduleId, final ConsultCallback2 callback) {
        AppPreferences database = AppPreferences.getInstance();
        // Reads userInfo from the stored login, so a logged-in user with userInfo must be stored
        // before this is called.
        Long birthDate = database.getLoginUser().userInfo.birthDate;
        Integer sex = database.getLoginUser().userInfo.sex;
        // A null birth date is sent as null instead of a formatted date, and a null sex is sent as
        // -10001.
        new BookingRequest(database.getUserId(), bookId, product.getConsultProductId(), isSelfPay ? 0 : 1, phone, date,
                database.getLoginUser().enterpriseId, scheduleId,
                null == birthDate ? null : DateUtils2.formatDate(birthDate),
                null == sex ? -10001 : sex, -10001, describe, product.getConsultId())
                .setCallback(new JsonRequest.ResultListener<BookingRequest.BookingOrderResponse>() {
                    @Override
                    public void onResult(boolean completed, BookingRequest.BookingOrderResponse result) {
                        if (completed && result.isSuccess()) {
                            // Success hands the reply's orderId to onReserved; any other outcome
                            // hands the reply's message to onReserveFailed.
                            callback.onReserved(result.orderId);
                        } else {
                            callback.onReserveFailed(result.message);
                        }
                    }
                }).enqueue();
    }
}
