/*
 * Paged request keyed by subject code and city id, with an added sign string.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

/**
 *  顺序练习
 */
public class OrderPracticeReq extends BasePageRequest {

    public int subjectCode;
    public String cityId;
    // 记录位置
    public String sign;
}
