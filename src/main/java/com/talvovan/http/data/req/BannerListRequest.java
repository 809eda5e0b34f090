/*
 * Paging request whose terminalType and location default to 1, while pageNo and pageSize stay null
 * unless set.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class BannerListRequest implements HttpRequestInterface {

    public Integer terminalType = 1;
    public Integer location = 1;
    public Integer pageNo;
    public Integer pageSize;
}
