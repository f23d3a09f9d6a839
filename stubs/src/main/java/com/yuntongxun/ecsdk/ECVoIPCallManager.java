// Stand-in for the Yuntongxun (Cloopen) ECSDK VoIP call manager (com.yuntongxun.ecsdk.ECVoIPCallManager), written from the app's callers only.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Places calls without any network or audio. A placed call reports its states to the registered
 * listener on the main thread: PROCEEDING at once, ALERTING after ALERT_DELAY_MS, ANSWERED after a
 * further ANSWER_DELAY_MS (the other side always picks up). releaseCall ends it with RELEASED; a
 * call to an empty number reports FAILED. A call that is already over is not reported again.
 */
public class ECVoIPCallManager {

    public enum CallType {VOICE, VIDEO}

    public enum ECCallState {ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED}

    /** Reason reported with ECCALL_FAILED when the number called is empty. */
    public static final int REASON_NO_CALLEE = 175404;

    public static final long ALERT_DELAY_MS = 1000L;
    public static final long ANSWER_DELAY_MS = 2000L;

    /** One state change of one call. */
    public static class VoIPCall {
        public String callId;
        public String callee;
        public ECCallState callState;
        public int reason;
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall voipCall);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVoIPListener listener;
    private String activeCallId;
    private int counter;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    public synchronized String makeCall(CallType type, final String callee) {
        final String callId = "call-" + (++counter);
        activeCallId = callId;
        report(callId, callee, ECCallState.ECCALL_PROCEEDING, 0);
        if (TextUtils.isEmpty(callee)) {
            activeCallId = null;
            report(callId, callee, ECCallState.ECCALL_FAILED, REASON_NO_CALLEE);
            return callId;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive(callId)) {
                    return;
                }
                report(callId, callee, ECCallState.ECCALL_ALERTING, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive(callId)) {
                            report(callId, callee, ECCallState.ECCALL_ANSWERED, 0);
                        }
                    }
                }, ANSWER_DELAY_MS);
            }
        }, ALERT_DELAY_MS);
        return callId;
    }

    public synchronized void releaseCall(String callId) {
        if (callId == null || !callId.equals(activeCallId)) {
            return;
        }
        activeCallId = null;
        report(callId, null, ECCallState.ECCALL_RELEASED, 0);
    }

    private synchronized boolean isActive(String callId) {
        return callId.equals(activeCallId);
    }

    private void report(String callId, String callee, ECCallState state, int reason) {
        final VoIPCall call = new VoIPCall();
        call.callId = callId;
        call.callee = callee;
        call.callState = state;
        call.reason = reason;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnVoIPListener l = listener;
                if (l != null) {
                    l.onCallEvents(call);
                }
            }
        });
    }
}
