/*
 * Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk.modelpay), which no Maven
 * registry serves. See openapi/WXAPIFactory: a payment is always answered as cancelled.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
