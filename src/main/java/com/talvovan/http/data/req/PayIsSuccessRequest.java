/*
 * Public fields form a request body that pairs an order id with a sign string.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class PayIsSuccessRequest implements HttpRequestInterface {
    public Long orderId;
    public String sign;
}
