/*
 * Stand-in for the AMap location SDK's options (com.amap.api.location), which no Maven registry
 * serves. The stand-in client answers each start once, so the option is only kept.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean mOnceLocation;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }
}
