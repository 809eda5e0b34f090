/*
 * Stand-in for the AMap location SDK's result (com.amap.api.location), which no Maven registry
 * serves. A plain android.location.Location plus the error code, area code and city that the
 * callers read. See AMapLocationClient for where the values come from.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The fix is good. */
    public static final int LOCATION_SUCCESS = 0;
    /** No position could be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mAdCode;
    private String mCity;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A result without a fix. */
    static AMapLocation failure() {
        AMapLocation location = new AMapLocation("stub");
        location.mErrorCode = ERROR_CODE_FAILURE_LOCATION;
        return location;
    }

    /** A fix from "lat,lng,adCode,city"; adCode and city may be left off. */
    static AMapLocation parse(String setting) {
        String[] parts = setting.split(",", 4);
        AMapLocation location = new AMapLocation("stub");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return failure();
        }
        location.setTime(System.currentTimeMillis());
        location.mAdCode = part(parts, 2);
        location.mCity = part(parts, 3);
        return location;
    }

    private static String part(String[] parts, int index) {
        if (index >= parts.length || parts[index].trim().isEmpty()) {
            return null;
        }
        return parts[index].trim();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** The six-digit code of the district. */
    public String getAdCode() {
        return mAdCode;
    }

    public String getCity() {
        return mCity;
    }
}
