/*
 * Holds the login result for a user: session id, token, login time, identity, type fields, avatar,
 * mobile and a free-form params object, all read through getters.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

public class UserResponse implements HttpResponseInterface {
    /**
     * jsessionId : <jsession-id>
     * userId : 234849488188
     * userName : 憨憨
     * userType : 0老人1中老年 2青年 3学员
     * userAlias : 嘻嘻嘻
     * token : <token>
     * loginTime : 1505455873220
     */


    public String jsessionId;
    /**
     * Private with no setter, so userId and sign can only be filled by code that writes private
     * fields directly; getUserId and getSign are the only way to read them.
     */
    private long userId;
    public String userName;
    public String userAlias;
    /**
     * 0老人1中老年 2青年 3学员
     */
    public int userType;
    public int tuType;
    public String avatar;
    public String token;
    public long loginTime;

    private String sign;

    public Long userMobile;

    /**
     * params : {}
     */

    public Object params;


    public String getJsessionId() {
        return jsessionId;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int getTuType() {
        return tuType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }

    public Long getUserMobile() {
        return userMobile;
    }

    /**
     * Typed as Object, so callers must cast or inspect the value themselves.
     */
    public Object getParams() {
        return params;
    }
}
