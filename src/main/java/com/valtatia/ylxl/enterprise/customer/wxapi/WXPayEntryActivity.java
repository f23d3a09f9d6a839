package com.valtatia.ylxl.enterprise.customer.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtatia.ylxl.enterprise.customer.net.bean.PayParametersBean;

import glong.event.EventBus;

/**
 * WeChat Pay: startPay hands the order's pay parameters to WeChat, and WeChat answers by opening
 * this activity, which passes the result on as the "WX_PAYFOR_RESULT" event with
 * (Boolean success, String message) and closes. If WeChat cannot be asked, startPay sends the
 * event with success false at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String EVENT_PAY_RESULT = "WX_PAYFOR_RESULT";

    /** The same placeholder app id ShareHelper registers with. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    /**
     * True only when WeChat is installed on this device.
     */
    public static boolean isWXPaySupported(Context context) {
        return WXAPIFactory.createWXAPI(context, APP_ID, true).isWXAppInstalled();
    }

    /**
     * Sends the pay request built from the server's parameters. The result arrives later through
     * the event, from this activity, or now as a failure if the request could not be sent.
     */
    public static void startPay(Activity activity, PayParametersBean bean) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, bean.getAppid(), true);
        wxApi.registerApp(bean.getAppid());
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        if (!wxApi.sendReq(req)) {
            dispatchResult(false, "无法打开微信支付");
        }
    }

    private static void dispatchResult(boolean success, String message) {
        EventBus.getInstance().dispatch(new Handler(Looper.getMainLooper()), EVENT_PAY_RESULT,
                Boolean.valueOf(success), message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                dispatchResult(true, "支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                dispatchResult(false, "支付已取消");
            } else {
                dispatchResult(false, "支付失败");
            }
        }
        finish();
    }
}
