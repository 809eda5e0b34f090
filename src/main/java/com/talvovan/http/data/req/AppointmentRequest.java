/*
 * Adds schedule ids as one string, plus boxed insurance and coupon ids that stay null when unset,
 * to the inherited sign.
 */
package com.talvovan.http.data.req;

public class AppointmentRequest extends BaseLoginRequest {

    public String strScheduleIds;
    public Long insuranceId;
    public Long userCouponId;
    @Deprecated
    public String userMobile;
    @Deprecated
    public String userName;
}
