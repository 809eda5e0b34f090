/*
 * Keeps the logged-in user both in a static field and as JSON in shared preferences under
 * "login_file". saveLogin replaces both copies, and getLoginUserBean restores the static copy from
 * preferences when it is empty. logOut clears both stores plus "user_info", clears the JPush alias
 * and notifies UserService. init must be called with the Application before logOut, since
 * JPushInterface.onPause uses the stored context.
 */
package com.talvovan.db;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.talvovan.app.AppConfig;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.service.UserService;
import com.talvovan.util.JsonUtil;
import com.talvovan.util.SharedUtils;

public class SpHelper
{
    private static SpHelper mInstance;

    private final String TAG = "SpHelper";

    private Context mContext;

    /**
     * Static, so every caller shares one cached user; null means not yet loaded or logged out.
     */
    private static UserResponse userBean;

    private SpHelper()
    {
    }

    /**
     * 保存登录信息
     */
    public void saveLogin(UserResponse bean)
    {
        userBean = bean;
        SharedUtils.getDefault().clear("login_file");
        SharedUtils.getDefault().putString("login_file", JsonUtil.objectToJson(bean));
    }

    /**
     * 注销用户
     */
    public void logOut()
    {
        userBean = null;

        SharedUtils.getDefault().clear("login_file");
        SharedUtils.getDefault().clear("user_info");

        // 取消JPush的设置
        AppConfig.getInstance();
        AppConfig.setJPushAlias(null);
        JPushInterface.onPause(mContext);

        UserService.userLogoutInterface();

    }

    /**
     * 获取登录用户信息
     */
    public UserResponse getLoginUserBean()
    {
        if (userBean == null)
        {
            String ss = SharedUtils.getDefault().getString("login_file", null);
            UserResponse bean = null;
            if (ss != null)
                bean = JsonUtil.jsonToObject(ss, UserResponse.class);
            // A saved user without a sign is ignored and the method returns null; preferences are
            // read again on the next call.
            if (bean != null && bean.getSign() != null)
                userBean = bean;
        }
        return userBean;
    }

    public static synchronized SpHelper getDefault()
    {
        if (mInstance == null)
            mInstance = new SpHelper();
        return mInstance;
    }

    public void init(Application context)
    {
        mContext = context;
    }

}
