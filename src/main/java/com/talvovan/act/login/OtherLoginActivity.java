package com.talvovan.act.login;

import com.talvovan.basic.BasicActivity;

/**
 * 第三方登录
 * 
 */
@Deprecated
public class OtherLoginActivity extends BasicActivity{

}
