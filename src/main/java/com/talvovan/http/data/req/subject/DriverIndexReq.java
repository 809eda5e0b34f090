package com.talvovan.http.data.req.subject;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 驾校超市-教练首页
 */
public class DriverIndexReq extends BaseLoginRequest {

    // 教练id
    public Long driverId;
}
