/*
 * Password login with the same shape as LoginCodeRequest: deviceType is fixed at "1" and the
 * coordinates may stay null.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class LoginRequest implements HttpRequestInterface {

    public String mobileNo;
    public String password;
    public final String deviceType = "1";
    public Double latitude;
    public Double longitude;

}
