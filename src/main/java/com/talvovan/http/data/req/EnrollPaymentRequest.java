/*
 * Payment fields on top of the inherited sign. All of them are boxed, so any unset field is null.
 * insuranceId is a String, while the other ids are Long or Integer.
 */
package com.talvovan.http.data.req;

public class EnrollPaymentRequest extends BaseLoginRequest {
    public String couponCode;
    public Integer couponCodeType;
    public Long couponId;
    public Long packageId;
    public Integer grade;
    public Long siteId;
    public Integer payPlatId;
    public String insuranceId;
    public Integer type;
    public Integer universityId;
    public String userIdentityNo;
    public String username;
    public Long userMobile;
    public Integer driveType;
}
