/*
 * Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share), which no Maven registry
 * serves. Written from this project's callers only.
 *
 * Nothing talks to Weibo. registerApp() is true once WbSdk.install gave an app identity;
 * isWbAppInstalled() tells whether the Weibo app (package com.sina.weibo) is on the device.
 * A share is always answered as cancelled by the user: the answer comes back to the sharing
 * activity as a new intent (onNewIntent), where doResultIntent passes it to the callback.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String EXTRA_CANCELLED = "stub.weibo.cancelled";

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return WbSdk.getAuthInfo() != null;
    }

    public boolean isWbAppInstalled() {
        try {
            mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent answer = new Intent(mActivity, mActivity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_CANCELLED, true);
        mActivity.startActivity(answer);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent != null && callback != null && intent.getBooleanExtra(EXTRA_CANCELLED, false)) {
            callback.onWbShareCancel();
        }
    }
}
