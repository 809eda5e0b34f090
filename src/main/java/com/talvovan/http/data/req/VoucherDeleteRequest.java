/*
 * Login-scoped request that names one user coupon by its string id.
 */
package com.talvovan.http.data.req;

public class VoucherDeleteRequest extends BaseLoginRequest {

    public String userCouponId;
}
