/*
 * Wraps XGPushManager registration and unregistration. registerPush binds the given account to the
 * push service. On success it checks the login state: with no user logged in it unregisters again;
 * otherwise it stores the returned token on the saved login user and sends it to the server with
 * the user id. Failures are only logged.
 */
package com.valtatia.ylxl.enterprise.customer.xg;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveTokenRequest;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

/**
 * 信鸽工具类
 *
 */
public class XGHelper {

    // 注册推送
    public static void registerPush(String accountContent) {
        XGPushManager.registerPush(MyApplication.getInstance(), accountContent, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.logVerbose("XGHelper", "=============信鸽推送 绑定账号注册 成功============\n" + (String) data);
                AppPreferences dataStore = AppPreferences.getInstance();
                // Login state is checked when the callback arrives, not when registration was
                // requested, so a logout in between undoes the registration.
                if (!dataStore.isLoggedIn()) {
                    // 未登录时解除信鸽注册
                    XGHelper.unregisterPush(MyApplication.getInstance());
                } else {
                    // The token is saved locally before the server request is queued.
                    dataStore.getLoginUser().xgPullToken = data.toString();
                    dataStore.saveLoginUser();

                    // 保存推送Token至服务器
                    SaveTokenRequest saveTokenRequest = new SaveTokenRequest(dataStore.getUserId(), (String) data);
                    saveTokenRequest.enqueue();
                }
            }

            @Override
            public void onFail(Object data, int flag, String msg) {
                Logger.logVerbose("XGHelper", "=============信鸽推送 绑定账号注册 失败============" + flag + "====" + msg);
            }
        });
    }

    // 反注册推送
    public static void unregisterPush(Context context) {
        // Exceptions from the library are caught and printed, so callers such as the success
        // callback above carry on.
        try {
            XGPushManager.unregisterPush(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
