/*
 * Login-scoped progress lookup by subject, city and practice type; code is a nullable Integer and
 * may be left unset.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BaseLoginRequest;

public class GetProgressReq extends BaseLoginRequest {
    public Integer code;
    public int subjectCode;
    public String cityId;
    //1章节练习，2模拟考试，3顺序练习
    public int type;
}
