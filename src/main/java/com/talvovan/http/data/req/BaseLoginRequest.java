/*
 * Base for requests that send a sign value; every subclass inherits the public sign field.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class BaseLoginRequest implements HttpRequestInterface {
    public String sign;
}
