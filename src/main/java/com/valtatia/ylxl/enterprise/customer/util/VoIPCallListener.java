/*
 * Voice-call stage callbacks; VoIPHelper calls each from one SDK call state.
 */
package com.valtatia.ylxl.enterprise.customer.util;

/**
 * 语音通话状态回调（由VoIPHelper从容联云通讯SDK的通话事件转来）
 */
public interface VoIPCallListener {
    void onConnectingServer();

    void onWaitingAnswer();

    void onCallAnswered();

    void onCallFailed(String reason);

    void onCallEnded();
}
