/*
 * Paged request keyed by a subject code and a city id string.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

/**
 *  模拟考试
 */
public class ImitateTestReq extends BasePageRequest {


    public int subjectCode;
    public String cityId;
}
