// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the registration result that
// XGPushBaseReceiver.onRegisterResult hands over. The app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
