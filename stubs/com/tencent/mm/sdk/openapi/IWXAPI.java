/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi), which no Maven registry
 * serves. See WXAPIFactory for what it answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when WeChat can't take the request. */
    boolean sendReq(BaseReq req);

    /** True when the intent carried an answer, which then goes to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
