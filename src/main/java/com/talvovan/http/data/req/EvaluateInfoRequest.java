/*
 * Lookup keyed by order and user ids as strings; type is a primitive int that defaults to 0.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class EvaluateInfoRequest implements HttpRequestInterface {

    public String orderId;
    public String userId;
    public String userType;
    public int type;
}
