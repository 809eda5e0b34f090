/*
 * Carries a user's profile data: name, alias, avatar, mobile, score, status, sex, birthday, level,
 * auth state, age and a few linked ids.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

public class UserInfoResponse  implements HttpResponseInterface {
    /**
     * userAlias : 你好的
     * userScore : 0
     * userStatus : 1
     * userSex : 1
     * userBirthday : 1509417868000
     * userLevel : 1
     * authStatus : 1
     * userAge : 80
     * siteIdk2 : 10
     * driverIdk3 : 10
     * userId : 21
     */

    public String userName;
    public String userAvatar;
    public String userAlias;
    /**
     * Boxed fields such as userMobile, userBirthday and the linked ids stay null when absent,
     * while the int fields default to 0.
     */
    public Long userMobile;
    public int userScore;
    public String userStatus;
    public int userSex;
    public Long userBirthday;
    public int userLevel;
    public int authStatus;
    public int userAge;
    public Long siteIdk2;
    public Long driverIdk2;
    public Long driverIdk3;
    public long userId;
}
