package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveTokenRequest;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

/**
 * 信鸽注册回调 (PerfectInformationDepidActivity): a registered push token is saved on the server,
 * as XGHelper does after a login. The activity passed in is not kept.
 */
class PushRegisterCallback implements XGIOperateCallback {

    PushRegisterCallback(Context context) {
    }

    @Override
    public void onSuccess(Object data, int flag) {
        new SaveTokenRequest(AppPreferences.getInstance().getUserId(), (String) data).enqueue();
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Logger.logVerbose("PushRegisterCallback", "信鸽推送注册失败:" + errCode + " " + msg);
    }
}
