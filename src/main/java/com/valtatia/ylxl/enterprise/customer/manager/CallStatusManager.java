/*
 * Reports a change in a voice call's status for a booking and consultation. Each call sends one
 * request at once and does not wait for the reply, so reports go out in call order but nothing is
 * reported back.
 */
package com.valtatia.ylxl.enterprise.customer.manager;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CallActionRequest;

/**
 * 上报语音通话状态（9开始、10接通、11结束）
 */
public class CallStatusManager {

    /**
     * The shared instance. It is created on first use and holds no state.
     */
    private static CallStatusManager instance;

    /**
     * Synchronized lazy creation. Every caller gets the same instance.
     */
    public static synchronized CallStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallStatusManager();
        }
        return instance;
    }

    public void updateCallStatus(String bookId, String consultId, int status) {
        // The user id is read from AppPreferences on each report, so the user signed in at that
        // moment is sent.
        new CallStatusRequest(AppPreferences.getInstance().getUserId(), bookId, consultId, status).enqueue();
    }

    /**
     * A request with no callback: the reply is parsed into a CallActionResponse and goes no
     * further.
     */
    static class CallStatusRequest extends JsonRequest {
        CallStatusRequest(long userId, String bookId, String consultId, int status) {
            // Goes to SAVE_CALL_ACTION_STATUS. The four parameters below are added in the order
            // userId, bookId, consultId, status.
            super(ApiEndpoint.SAVE_CALL_ACTION_STATUS, new CallActionRequest.CallActionResponse());
            params.add(new Param("userId", userId));
            params.add(new Param("bookId", bookId));
            params.add(new Param("consultId", consultId));
            params.add(new Param("status", status));
        }
    }
}
