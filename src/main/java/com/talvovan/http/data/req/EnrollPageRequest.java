/*
 * Carries only a mobile number, stored as a boxed Long rather than a string.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class EnrollPageRequest implements HttpRequestInterface {
    public Long userMobile;
}
