/*
 * Login-scoped save of subject, city, type, code and number, where the primitive int fields
 * default to 0.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class SaveProgressReq extends BaseLoginRequest {

    public int subjectCode;
    public String cityId;
    public int type;
    public int code;
    public int number;
}
