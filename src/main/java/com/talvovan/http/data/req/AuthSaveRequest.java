/*
 * Carries identity fields plus two image Files. A File holds a path, not the image bytes, and the
 * boxed numeric fields stay null until set.
 */
package com.talvovan.http.data.req;

import java.io.File;

public class AuthSaveRequest extends BaseLoginRequest {

    public Integer driverLicenseType;
    public String name;
    public String userIdentityNo;
    public Integer userSex;
    public Integer type;
    public File userImageFace;
    public File userImageOpposite;
}
