/*
 * Holds the access token and openid sent as query parameters for a WeChat user profile.
 */
package com.talvovan.http.data.req.other;

import com.talvovan.http.api.data.HttpRequestInterface;

/**
 * 微信授权: 获取用户信息 (GET参数, 名称与微信接口一致)
 */
public class WeiXinInfoRequest implements HttpRequestInterface {

    public String access_token;
    public String openid;
}
