/*
 * Filters by type, subType and status, all strings; any unset filter stays null.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class MsgCountRequest implements HttpRequestInterface {
    public String type;
    public String subType;
    public String status;
    public String sign;
}
