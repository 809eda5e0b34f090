/*
 * Starts external apps from a context: startNavi opens a car route between two named points, and
 * callNumber opens the dialer with a number filled in. Both build an intent, start it, and on
 * ActivityNotFoundException log through SysLog and show a short toast instead of crashing.
 */
package com.talvovan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 启动外部应用 (导航, 拨号)
 */
public class StartUtils {

    private static final String TAG = "StartUtils";

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * 从起点导航到终点: 装有高德地图时用它规划路线, 否则打开高德网页导航
     */
    public static void startNavi(Activity activity, double startLat, double startLng, String startName,
                                 double endLat, double endLng, String endName) {
        Intent intent;
        // The installed-app check chooses the URI. The app form passes latitude and longitude as
        // separate slat/slon and dlat/dlon parameters. The web form below joins each point as
        // longitude,latitude,name. Names are percent-encoded so spaces or '&' cannot split the
        // query.
        if (Utils.isAppExists(activity, AMAP_PACKAGE)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                    + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(startName)
                    + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(endName) + "&dev=0&t=0"));
            // setPackage sends the route URI only to that package rather than to any app that
            // handles the scheme.
            intent.setPackage(AMAP_PACKAGE);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://uri.amap.com/navigation?from=" + startLng + "," + startLat + ","
                    + Uri.encode(startName) + "&to=" + endLng + "," + endLat + "," + Uri.encode(endName) + "&mode=car&src="
                    + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SysLog.printStackTrace(e);
            ToastUtil.showShortToast(activity, "没有可以导航的应用");
        }
    }

    /**
     * 打开拨号界面
     */
    public static void callNumber(Context context, String number) {
        // ACTION_DIAL only shows the number in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SysLog.printStackTrace(e);
            ToastUtil.showShortToast(context, "无法拨打电话");
        }
    }
}
