/*
 * Deprecated BaseRequest subclass that carries a subject code, count type, sign and city id.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseRequest;

@Deprecated
public class TestLibsCountReq extends BaseRequest {

    public int subjectCode;
    public int countType;
    public String sign;
    public String cityId;
}
