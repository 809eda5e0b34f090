/*
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase), which no Maven
 * registry serves. See openapi/WXAPIFactory for how requests are answered.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Names the request; the answer carries it back. */
    public String transaction;
    public String openId;

    /** 1 sign-in, 2 send a message, 3 WeChat asks for a message, 4 WeChat shows a message, 5 pay. */
    public abstract int getType();
}
