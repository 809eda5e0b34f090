/*
 * Stand-in for the WeChat SDK's callback (com.tencent.mm.sdk.openapi), which no Maven registry
 * serves: IWXAPI.handleIntent passes what an intent carries to it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
