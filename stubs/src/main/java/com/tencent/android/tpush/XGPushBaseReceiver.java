// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the receiver the app extends.
// onReceive turns a broadcast into one of the callbacks. Nothing here sends such broadcasts (there
// is no push server); a test or the developer can, with ACTION_PUSH_MESSAGE (extras "title",
// "content", "custom_content") or ACTION_FEEDBACK (extra "feedback": FEEDBACK_CLICKED with
// "action_type", FEEDBACK_SHOWED, FEEDBACK_UNREGISTER with "error_code").
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final int FEEDBACK_CLICKED = 1;
    public static final int FEEDBACK_SHOWED = 2;
    public static final int FEEDBACK_UNREGISTER = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), custom));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            switch (intent.getIntExtra("feedback", 0)) {
                case FEEDBACK_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(
                            intent.getLongExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE), custom));
                    break;
                case FEEDBACK_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(custom));
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, intent.getIntExtra("error_code", 0));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
