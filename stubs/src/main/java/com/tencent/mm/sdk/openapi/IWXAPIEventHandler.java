// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry: what an
// entry activity implements to receive the requests and responses IWXAPI.handleIntent finds.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
