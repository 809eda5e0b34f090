/*
 * Holds the app id, secret and authorization code. grant_type is preset, so callers fill in only
 * the other three fields.
 */
package com.talvovan.http.data.req.other;

import com.talvovan.http.api.data.HttpRequestInterface;

/**
 * 微信授权: 用code换取access_token (GET参数, 名称与微信接口一致)
 */
public class WeiXinTokenRequest implements HttpRequestInterface {

    public String appid;
    public String secret;
    public String code;
    public String grant_type = "authorization_code";
}
