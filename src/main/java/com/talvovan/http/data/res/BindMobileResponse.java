package com.talvovan.http.data.res;

/**
 * 绑定手机号: 返回绑定后的用户信息(含新的签名和手机号)
 */
public class BindMobileResponse extends UserResponse {

}
