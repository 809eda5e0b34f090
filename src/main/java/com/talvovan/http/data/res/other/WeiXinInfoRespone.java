package com.talvovan.http.data.res.other;

import java.util.List;

public class WeiXinInfoRespone extends BaseWeiXinResponse {

    /**
     * openid : OPENID
     * nickname : NICKNAME
     * sex : 1
     * province:PROVINCE
     * city : CITY
     * country : COUNTRY
     * headimgurl : """"
     * privilege : [
     * "PRIVILEGE1"
     * "PRIVILEGE2"
     * ]
     * unionid : UNIONID
     */

    public String openid;
    public String nickname;
    /**
     * sex is boxed and stays null when absent. Unboxing it directly would throw.
     */
    public Integer sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    /**
     * May be null or empty; check it before iterating.
     */
    public List<String> privilege;
}
