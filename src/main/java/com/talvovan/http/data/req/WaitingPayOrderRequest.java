/*
 * Paged request that adds only a sign string to the BasePageRequest fields.
 */
package com.talvovan.http.data.req;

public class WaitingPayOrderRequest extends BasePageRequest {
    public String sign;
}
