/*
 * Stand-in for the WeChat SDK's answer base (com.tencent.mm.sdk.modelbase), which no Maven
 * registry serves. See openapi/WXAPIFactory for how answers are made.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** The type of the request answered (see BaseReq.getType). */
    public abstract int getType();
}
