/*
 * Request body whose only field is a sign string, set through the one-argument constructor or left
 * null by the no-argument one.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class SignRequest implements HttpRequestInterface {
    public SignRequest(String sign) {
        this.sign = sign;
    }

    public SignRequest() {
        super();
    }

    public String sign;

}
