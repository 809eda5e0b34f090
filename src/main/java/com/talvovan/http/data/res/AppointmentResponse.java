/*
 * Result of submitting a booking: the new order's id and the amount to pay.
 */
package com.talvovan.http.data.res;

/**
 * 提交预约订单
 */
public class AppointmentResponse extends BaseResponse {

    public long orderId;
    public double payMoney;
}
