/*
 * Has the same fields as OrderPracticeReq: paged, keyed by subject code and city id, plus a sign.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

/**
 *  随机练习
 */
public class RadomPratacticeReq extends BasePageRequest {

    public int subjectCode;
    public String cityId;
    // 记录位置
    public String sign;
}
