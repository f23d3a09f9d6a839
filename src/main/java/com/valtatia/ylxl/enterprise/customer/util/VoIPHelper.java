/*
 * Relays SDK voice-call events to one static listener. setCallListener stores the listener and
 * registers a single shared SDK listener, which maps each call state to a callback. Setting a new
 * listener redirects later events, and setting null silences them.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 把容联云通讯SDK的通话事件转给当前的VoIPCallListener
 */
public class VoIPHelper {

    private static VoIPCallListener callListener;

    private static final ECVoIPCallManager.OnVoIPListener sdkListener = new ECVoIPCallManager.OnVoIPListener() {
        @Override
        public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
            // The field is read once, so a change through setCallListener between the null check
            // and the call cannot reach a null.
            VoIPCallListener l = callListener;
            if (l == null || voipCall == null) {
                return;
            }
            // Call states other than these five produce no callback.
            switch (voipCall.callState) {
                case ECCALL_PROCEEDING:
                    l.onConnectingServer();
                    break;
                case ECCALL_ALERTING:
                    l.onWaitingAnswer();
                    break;
                case ECCALL_ANSWERED:
                    l.onCallAnswered();
                    break;
                case ECCALL_FAILED:
                    l.onCallFailed("呼叫失败(" + voipCall.reason + ")");
                    break;
                case ECCALL_RELEASED:
                    l.onCallEnded();
                    break;
            }
        }
    };

    public static void setCallListener(VoIPCallListener listener) {
        callListener = listener;
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(sdkListener);
    }
}
