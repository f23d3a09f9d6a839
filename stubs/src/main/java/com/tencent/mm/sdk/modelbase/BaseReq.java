// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry: the base
// of a request sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
