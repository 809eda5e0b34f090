/*
 * status defaults to 6 for this request, and orderId stays null until set.
 */
package com.talvovan.http.data.req;

public class OrderCancleRequest extends BaseLoginRequest {

    public Long orderId;
    public Integer status = 6;
}
