/*
 * Login-scoped request that pairs a password string with an order id.
 */
package com.talvovan.http.data.req;

public class WalletPayRequest extends BaseLoginRequest {

    public String pwd;

    public Long orderId;
}
