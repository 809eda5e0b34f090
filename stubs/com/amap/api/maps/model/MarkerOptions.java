/*
 * Stand-in for the AMap map SDK's marker options (com.amap.api.maps.model): what AMap.addMarker
 * makes a marker from. See MapView for why the map classes are a stand-in.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng mPosition;
    BitmapDescriptor mIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    String mTitle;
    String mSnippet;
    int mPeriod = 20;
    boolean mDraggable;
    float mAnchorU = 0.5f, mAnchorV = 1f;
    int mInfoWindowOffsetX, mInfoWindowOffsetY;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public MarkerOptions period(int period) {
        mPeriod = period;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public MarkerOptions setInfoWindowOffset(int x, int y) {
        mInfoWindowOffsetX = x;
        mInfoWindowOffsetY = y;
        return this;
    }
}
