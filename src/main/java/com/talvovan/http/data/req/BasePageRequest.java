/*
 * Adds paging defaults to BaseLoginRequest: page 1 with 10 items unless they are overwritten.
 */
package com.talvovan.http.data.req;

public class BasePageRequest extends BaseLoginRequest {


    public Integer pageNo = 1;
    public Integer pageSize = 10;
}
