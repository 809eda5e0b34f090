/*
 * Paging starts at pageNo 0 here, whereas BasePageRequest starts at 1; pageSize defaults to 10.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class OftenDriverRequest implements HttpRequestInterface {

    public Integer pageNo = 0;
    public Integer pageSize = 10;
    public String sign;
}
