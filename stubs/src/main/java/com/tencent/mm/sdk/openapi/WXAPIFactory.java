// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry. WeChat counts
// as installed when the device has its package (com.tencent.mm), which only a test installs; then sendReq
// hands the request over (answers true) and nothing comes back by itself. Otherwise isWXAppInstalled
// answers false and sendReq sends nothing and answers false.
// handleIntent passes on only a pay response that was put into the Intent with BaseResp.toBundle
// (test code does that; the stand-in itself never makes a response, so nothing here pays).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return isWXAppInstalled();
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null
                        || BaseResp.typeOf(intent.getExtras()) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                handler.onResp(new PayResp(intent.getExtras()));
                return true;
            }
        };
    }
}
