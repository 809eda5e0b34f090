/*
 * Paged list for one driver id, with paging defaults and sign taken from BasePageRequest.
 */
package com.talvovan.http.data.req;

public class EvaluateListRequest extends BasePageRequest {

    public Long driverId;
}
