/*
 * Adds a single boxed id to the inherited sign.
 */
package com.talvovan.http.data.req;

public class ExpAndDetailReq extends BaseLoginRequest {
    public Long id;
}
