/*
 * Profile update whose boxed fields stay null unless set. lastLoginDevice is final at 1, and file
 * carries an optional image path as a File.
 */
package com.talvovan.http.data.req;

import java.io.File;

public class EditUserMsgRequest extends BaseLoginRequest {
    public Integer userSex;
    public String userAlias;
    public String userAreaName;
    public Double userLatitude;
    public Double userLongitude;
    public String userBirthday;
    public final int lastLoginDevice = 1;
    public File file;
}
