/*
 * Login-scoped request with a subject code and city id that, unlike GetVersionReq, also carries an
 * int version.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class UpdateVersionReq extends BaseLoginRequest {
    public int subjectCode;
    public String cityId;
    public int version;
}
