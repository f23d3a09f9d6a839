// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry: the
// request that asks WeChat to pay a prepared order (the fields the app's server signed).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
