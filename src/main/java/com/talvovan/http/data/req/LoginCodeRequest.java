/*
 * Code-based login carrying a mobile number, a code and optional coordinates; deviceType is final
 * and always "1".
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class LoginCodeRequest implements HttpRequestInterface {

    public String mobileNo;
    public String code;
    public final String deviceType = "1";
    public Double latitude;
    public Double longitude;

}
