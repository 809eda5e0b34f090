/*
 * Carries the question version number and its date string.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 查询版本获取试题
 */
public class GetVersionRes extends BaseResponse {
    /**
     * version : 1
     * date : string
     */

    public int version;
    public String date;

}
