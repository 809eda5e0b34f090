/*
 * Adds a payment password, mobile number and code to the fields inherited from BaseLoginRequest.
 */
package com.talvovan.http.data.req;

/**
 * @description: 设置支付密码
 */
public class SetPayPwdRequest extends BaseLoginRequest {
    // 支付密码
    public String paypwd;


    public String mobileNo;
    public String code;
}
