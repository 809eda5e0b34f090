/*
 * Stand-in for the AMap location SDK's listener (com.amap.api.location), which no Maven
 * registry serves. See AMapLocationClient for where the positions come from.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    /** Called on the main thread with a fix, or with a location whose error code is not 0. */
    void onLocationChanged(AMapLocation location);
}
