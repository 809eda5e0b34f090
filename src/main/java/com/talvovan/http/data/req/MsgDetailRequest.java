/*
 * Same shape as MsgDeleteRequest: a primitive long id and a sign.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class MsgDetailRequest implements HttpRequestInterface {
    public long id;
    public String sign;
}
