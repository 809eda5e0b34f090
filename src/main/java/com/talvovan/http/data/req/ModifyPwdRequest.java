/*
 * Carries the old password, the new one and its repeated copy with a sign. Nothing here checks
 * that the two new values match.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class ModifyPwdRequest implements HttpRequestInterface {
    public String sign;
    public String newpwdcopy;
    public String newpwd;
    public String oldpwd;
}
