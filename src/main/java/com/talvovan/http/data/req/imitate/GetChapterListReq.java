/*
 * Login-scoped request that picks the city id and subject code of a chapter list.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class GetChapterListReq extends BaseLoginRequest {
    public String cityId;
    public int subjectCode;
}
