/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location), which no Maven registry
 * serves. Written from this project's callers only.
 *
 * There is no positioning here: the position is a setting, the system property
 *     stub.location = "lat,lng,adCode,city"
 * e.g. -Dstub.location="24.48,118.09,350203,厦门市" (adCode, the district's six-digit code, and
 * city may be left off). Each startLocation() posts one result to the listeners on the main
 * thread: that fix, or, when the property is unset or its position unreadable, a location whose
 * getErrorCode() is AMapLocation.ERROR_CODE_FAILURE_LOCATION. The property is read at each start.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "stub.location";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new CopyOnWriteArrayList<>();

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            String setting = System.getProperty(LOCATION_PROPERTY);
            AMapLocation location = setting == null || setting.trim().isEmpty()
                    ? AMapLocation.failure() : AMapLocation.parse(setting);
            for (AMapLocationListener listener : mListeners) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Every start answers once, whatever the options say. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Adds a listener; every listener gets every result. */
    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void startLocation() {
        mMainHandler.post(mDeliver);
    }

    /** Drops a result that is not delivered yet. */
    public void stopLocation() {
        mMainHandler.removeCallbacks(mDeliver);
    }
}
