/*
 * Plain request body holding a mobile number, password and code, each unset until the caller
 * assigns it.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class RegisterRequest implements HttpRequestInterface {

    public String mobileNo;
    public String password;
    public String code;
}
