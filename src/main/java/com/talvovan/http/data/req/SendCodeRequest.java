/*
 * Request body holding the mobile number that a verification code is sent to; the number is set
 * through the constructor.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

/**
 * 发送短信验证码
 */
public class SendCodeRequest implements HttpRequestInterface {

    public String mobileNo;

    public SendCodeRequest(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
