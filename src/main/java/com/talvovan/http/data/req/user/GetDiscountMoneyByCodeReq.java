package com.talvovan.http.data.req.user;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 根据优惠码获取优惠金额
 */
public class GetDiscountMoneyByCodeReq extends BaseLoginRequest {

    // 套餐id
    public Long packageId;
    // 优惠码
    public String couponCode;
    // 学员类型
    public Integer type;
}
