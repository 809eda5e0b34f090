/*
 * Login-scoped request that pairs a sign string with an order id.
 */
package com.talvovan.http.data.req;

public class WaitPayDetailRequest extends BaseLoginRequest {
    public String sign;
    public Long orderId;
}
