/*
 * Login-scoped request that selects a subject id and a site id.
 */
package com.talvovan.http.data.req;

public class WishCountReq extends BaseLoginRequest {
    // 科目
    public  Integer subjectId;
    // 站点id
    public  Long  siteId;
}
