/*
 * Stand-in for the AMap map SDK's map view (com.amap.api.maps). The SDK's jar (com.amap.api:3dmap)
 * draws nothing off a device, and its addMarker answers null, which stops the site map screens;
 * so the map classes this project calls are this plain stand-in, written from the callers only:
 * a light map area whose AMap keeps the camera, draws the markers as their icons and shows one
 * info window at a time (see AMap).
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
