/*
 * Stand-in for the Weibo SDK's entry point (com.sina.weibo.sdk), which no Maven registry serves:
 * it only keeps the app identity, which WbShareHandler.registerApp needs.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo sAuthInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    /** The identity given to install, or null. */
    public static AuthInfo getAuthInfo() {
        return sAuthInfo;
    }
}
