/*
 * Adds the WeChat OAuth token fields, named in snake_case, to the base error fields.
 */
package com.talvovan.http.data.res.other;

public class WeiXinTokenRespone extends BaseWeiXinResponse {

    public String access_token;
    public Integer expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
}
