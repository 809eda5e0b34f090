/*
 * Feedback text plus its own sign field, without extending BaseLoginRequest.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class FeedBackRequest implements HttpRequestInterface {

    public String content;
    public String sign;
}
