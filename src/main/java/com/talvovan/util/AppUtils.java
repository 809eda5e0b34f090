/*
 * Lazily creates one AppUtils and, on that first call, caches the Application returned by
 * AppConfig.getInstance(), so getContext and isDebug both read that cached application; isDebug
 * reports whether the app was built debuggable.
 */
package com.talvovan.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.talvovan.app.AppConfig;

public class AppUtils {

    private static final String TAG = "AppUtils";
    private static Application mApplication;
    private static AppUtils mAppUtils;

    private AppUtils() {
    }

    public static AppUtils intance() {
        // Not synchronized, so two threads racing on the first call could each construct an
        // instance.
        if (mAppUtils == null) {
            mAppUtils = new AppUtils();
            mApplication = AppConfig.getInstance();
        }
        return mAppUtils;
    }

    public Application getContext() {
        return mApplication;
    }

    public boolean isDebug() {
        boolean isDebug;
        try {
            // 我们是否存在于我们的调试版本中。
            ApplicationInfo info = mApplication.getApplicationInfo();

            // FLAG_DEBUGGABLE is a single bit, so a non-zero AND means that bit is set in
            // info.flags.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (Exception e) {
            // Any failure while reading the flag, such as a null cached application, is reported
            // as not debuggable.
            isDebug = false;
        }
        return isDebug;
    }
}
