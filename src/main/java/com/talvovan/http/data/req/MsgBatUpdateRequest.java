/*
 * Sets a status for messages. ids is a primitive long, so it holds a single number and defaults to
 * 0.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class MsgBatUpdateRequest implements HttpRequestInterface {
    public String status;
    public String sign;
    public long ids;
}
