/*
 * Names whose avatar is uploaded: an id plus a user type code.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class UploadAvatarRequest implements HttpRequestInterface {
    public long id;
    //1 user 2 student
    public int userType;
}
