/*
 * Request body with a single sign string, set by the one-argument constructor or assigned later.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class UserInfoRequest implements HttpRequestInterface {
    public UserInfoRequest(String sign) {
        this.sign = sign;
    }

    public UserInfoRequest() {
        super();
    }

    public String sign;
}
