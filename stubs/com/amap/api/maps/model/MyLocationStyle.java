/*
 * Stand-in for the AMap map SDK's "my location" style (com.amap.api.maps.model). The stand-in map
 * draws no location layer, so the style is only kept. See MapView for why the map classes are a
 * stand-in.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    BitmapDescriptor mIcon;
    int mStrokeColor, mFillColor, mType = LOCATION_TYPE_LOCATE;
    float mStrokeWidth;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }
}
