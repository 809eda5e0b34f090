package com.talvovan.http.data.req.user;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 报名页信息
 */
public class UserSignReq extends BaseLoginRequest {

    // 城市id
    public Long cityId;
}
