/*
 * Paged request keyed by subject code, city id and special type, plus a sign string.
 */
package com.talvovan.http.data.req.imitate;

import com.talvovan.http.data.req.BasePageRequest;

/**
 *  专项练习
 */
public class SpecialPracticeReq extends BasePageRequest {

    public int subjectCode;
    public String cityId;
    public int specialType;
    // 记录位置
    public String sign;
}
