/*
 * Sends a mobile number with its code, plus the inherited sign.
 */
package com.talvovan.http.data.req;

public class BindMobileRequest extends BaseLoginRequest {

    public String code;
    public String mobileNo;
}
