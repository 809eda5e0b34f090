/*
 * Singleton that runs one-shot location requests and passes each result to the listeners waiting
 * at that moment. Listeners queue in mListeners, and the lazily built client reports to
 * onLocationChanged. That callback keeps a successful fix, saves its area code through SharedUtils
 * and empties the queue. The city and province codes come from that fix, or from the saved code
 * when no fix has arrived yet.
 */
package com.talvovan.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talvovan.app.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位 (高德定位 SDK), 保存最近一次成功的定位
 * <br>
 * 城市/省编码由定位的区县编码 (adCode, 6 位) 得出: 350203 -> 城市 350200, 省 350000; 没有定位时为 "0"
 */
public class LocationUtils implements AMapLocationListener {

    private static final String TAG = "LocationUtils";
    private static final String KEY_AD_CODE = "location_ad_code";

    private static LocationUtils mLocationUtils;

    /**
     * 最近一次成功的定位, 没有时为 null
     */
    public AMapLocation location;

    private AMapLocationClient mClient;

    /**
     * Listeners waiting for the next result. The list is guarded by its own lock and emptied after
     * each delivery.
     */
    private final List<AMapLocationListener> mListeners = new ArrayList<>();

    private LocationUtils() {
    }

    public static synchronized LocationUtils getDefault() {
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils();
        }
        return mLocationUtils;
    }

    /**
     * 开始一次定位, 结果交给 listener
     *
     * @return 最近一次成功的定位, 没有时为 null
     */
    public AMapLocation getLocation(AMapLocationListener listener) {
        // Returns the cached fix at once. That is the previous result, not the one just requested,
        // and it is null before any success.
        startDefaultLocation(listener);
        return location;
    }

    /**
     * 开始一次定位, 结果交给 listener
     */
    public void startDefaultLocation(AMapLocationListener listener) {
        synchronized (mListeners) {
            // A listener that is already queued is not added again, so it is called once per
            // result.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        AMapLocationClient client = getClient();
        // If the client could not be built, no request starts and the listener stays queued until
        // stopLocation or a later result.
        if (client != null) {
            client.startLocation();
        }
    }

    /**
     * 停止定位, 未送达的监听不再通知
     */
    public void stopLocation() {
        synchronized (mListeners) {
            mListeners.clear();
        }
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    private synchronized AMapLocationClient getClient() {
        if (mClient == null) {
            try {
                mClient = new AMapLocationClient(AppConfig.getInstance());
                AMapLocationClientOption option = new AMapLocationClientOption();
                // One-shot mode: each startLocation yields a single result.
                option.setOnceLocation(true);
                mClient.setLocationOption(option);
                mClient.setLocationListener(this);
            } catch (Exception e) {
                SysLog.printStackTrace(e);
                // Left null so that a later call retries construction.
                mClient = null;
            }
        }
        return mClient;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 updates the cached fix and the saved area code. Failures are still
        // passed on to the listeners.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
            if (aMapLocation.getAdCode() != null) {
                SharedUtils.getDefault().putString(KEY_AD_CODE, aMapLocation.getAdCode());
            }
        }
        List<AMapLocationListener> listeners;
        synchronized (mListeners) {
            // Copies and clears the queue under the lock, then calls the listeners outside it.
            // Each queued listener hears one result and may re-register from its callback.
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(aMapLocation);
        }
    }

    private String getAdCode() {
        String adCode = location != null ? location.getAdCode() : null;
        if (adCode == null) {
            adCode = SharedUtils.getDefault().getString(KEY_AD_CODE, null);
        }
        // Only a six-digit code is accepted; anything else counts as having no location.
        return adCode != null && adCode.matches("^\\d{6}$") ? adCode : null;
    }

    /**
     * @return 城市编码, 没有定位时为 "0"
     */
    public String getCityCode() {
        String adCode = getAdCode();
        // Keeps the first four digits, so 110105 gives 110100.
        return adCode == null ? "0" : adCode.substring(0, 4) + "00";
    }

    /**
     * @return 省编码, 没有定位时为 "0"
     */
    public String getProvinceCode() {
        String adCode = getAdCode();
        // Keeps the first two digits, so 110105 gives 110000.
        return adCode == null ? "0" : adCode.substring(0, 2) + "0000";
    }
}
