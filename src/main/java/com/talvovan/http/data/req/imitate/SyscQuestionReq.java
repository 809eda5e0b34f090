/*
 * Paged request by subject code and city id, where version is a nullable Integer.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

public class SyscQuestionReq extends BasePageRequest {

    public int subjectCode;
    public String cityId;
    public Integer version;
}
