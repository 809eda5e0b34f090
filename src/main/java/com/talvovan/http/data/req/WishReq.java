/*
 * Login-scoped request with the same subject id and site id fields as WishCountReq.
 */
package com.talvovan.http.data.req;

public class WishReq extends BaseLoginRequest {
    // 科目2的id
    public Integer subjectId;
    // 站点id
    public Long siteId;
}
