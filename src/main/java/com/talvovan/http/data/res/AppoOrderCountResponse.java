package com.talvovan.http.data.res;

/**
 * 我的预约: 各状态订单数量
 */
public class AppoOrderCountResponse extends BaseResponse {

    // 待付款
    public int wattingPayNum;
    // 待确认
    public int wattgingNum;
    // 未开始
    public int confirmNum;
    // 待评价
    public int evaluateNum;
    // 退款中
    public int refundingNum;
}
