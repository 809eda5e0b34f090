/*
 * Application subclass that sets up process-wide services at startup. onCreate stores this
 * instance in a static field, then initializes networking, preferences, the database, crash
 * handling, image loading and push. Weibo sharing is registered only when initWeiBo is called.
 * setJPushAlias uses the stored instance to bind the push alias to a user id.
 */
package com.talvovan.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.talvovan.db.DBManager;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.method.HttpManager;
import com.talvovan.util.CrashUtils;
import com.talvovan.util.DBHelper;
import com.talvovan.util.SysLog;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口
 */
public class AppConfig extends Application {

    private static final String TAG = "AppConfig";

    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
            + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * 推送别名的设置序号
     */
    private static int mAliasSequence = 0;

    /**
     * Assigned in onCreate. Before that, getInstance returns null and setJPushAlias passes a null
     * context.
     */
    private static AppConfig sInstance;

    public static AppConfig getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SysLog.d(TAG, "onCreate()");

        // HttpManager 的 Handler 绑定创建它的线程, 须在主线程创建
        HttpManager.instance();
        ApiManager.getDefault().init(this);
        // The hosts are read from AppSetting once, at this point in startup.
        ApiManager.getDefault().setAipUri(AppSetting.getApiHost(), AppSetting.getH5Host());

        SpHelper.getDefault().init(this);
        DBManager.getDefault().init(this);
        DBHelper.instance(this);
        CrashUtils.instance();
        // 首页等处直接使用 ImageLoader.getInstance(), 须先初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // 推送
        JPushInterface.init(this);
    }

    /**
     * 初始化微博分享
     */
    public void initWeiBo() {
        // Registers the Weibo SDK with this application's key, redirect URL and the
        // comma-separated scope list.
        WbSdk.install(this, new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
    }

    /**
     * 设置推送别名 (用户 id), null 清除别名
     */
    public static void setJPushAlias(Long userId) {
        // Each call takes a new sequence number by pre-increment, so the first call uses 1. A user
        // id of 42 becomes the alias "42".
        JPushInterface.setAlias(sInstance, ++mAliasSequence, userId == null ? "" : Long.toString(userId));
    }
}
