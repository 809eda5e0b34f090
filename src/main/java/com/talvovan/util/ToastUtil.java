/*
 * Shows a toast through showToast and silently skips a null context or message.
 */
package com.talvovan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具, 须在主线程调用
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        // Returning early avoids calling Toast.makeText with nothing to show or nowhere to show
        // it.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
