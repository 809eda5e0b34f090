/*
 * Login-scoped request that adds one code string to the inherited fields.
 */
package com.talvovan.http.data.req;

public class VoucherAddRequest extends BaseLoginRequest {
    public String  code;
}
