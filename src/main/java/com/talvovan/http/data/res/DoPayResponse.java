package com.talvovan.http.data.res;

import java.util.List;

/**
 * 支付下单: 调起第三方支付的参数
 */
public class DoPayResponse extends BaseResponse {

    public Long orderId;
    // 支付参数(支付宝取 info, 微信取 partnerId/prepayId/package/nonceStr/timeStamp/sign)
    public List<KeyValue> PayParams;
    // 线下支付: 1 提交成功
    public Integer rs;

    public static class KeyValue {
        public String key;
        public String value;
    }
}
