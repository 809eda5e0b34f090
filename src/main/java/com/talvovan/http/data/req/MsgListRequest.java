/*
 * Uses the filters of MsgCountRequest plus paging. pageNo and pageSize are strings with no
 * defaults, unlike in BasePageRequest.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class MsgListRequest implements HttpRequestInterface {
    public String type;
    public String subType;
    public String status;
    public String pageNo;
    public String pageSize;
    public String sign;
}
