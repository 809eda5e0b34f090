/*
 * Login-scoped request that declares its own nullable page number and size beside a subject code,
 * since it does not extend BasePageRequest.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class PerformanceReq extends BaseLoginRequest {
    public Integer subjectCode;
    public Integer pageNo;
    public Integer pageSize;
}
