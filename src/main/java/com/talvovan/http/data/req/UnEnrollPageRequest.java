/*
 * Deprecated login-scoped request that adds only a city id.
 */
package com.talvovan.http.data.req;

@Deprecated
public class UnEnrollPageRequest extends BaseLoginRequest {
    public Long cityId;
}
