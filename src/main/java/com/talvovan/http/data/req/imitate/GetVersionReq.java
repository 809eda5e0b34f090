/*
 * Login-scoped request naming a subject code and a city id string.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class GetVersionReq extends BaseLoginRequest {
    public int subjectCode;
    public String cityId;
}
