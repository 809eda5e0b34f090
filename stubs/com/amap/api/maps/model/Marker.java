/*
 * Stand-in for the AMap map SDK's marker (com.amap.api.maps.model): a point on the stand-in map,
 * drawn by AMap as its icon. See MapView for why the map classes are a stand-in.
 */
package com.amap.api.maps.model;

import android.widget.ImageView;

public final class Marker {
    /** The map that shows the marker. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void remove(Marker marker);

        /** Puts the marker's icon at its position on the map. */
        void place(Marker marker);
    }

    private static int sCount;

    private final String mId;
    private final Host mHost;
    private final String mTitle;
    private final String mSnippet;
    private final int mPeriod;
    private LatLng mPosition;

    /** Shows the options' icon in view, which the host places on the map. */
    public Marker(Host host, MarkerOptions options, ImageView view) {
        synchronized (Marker.class) {
            mId = "Marker" + (++sCount);
        }
        mHost = host;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mPeriod = options.mPeriod;
        mPosition = options.mPosition;
        options.mIcon.showIn(view);
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mHost.place(this);
    }

    /** A marker with neither title nor snippet has no info window. */
    public void showInfoWindow() {
        if (mTitle != null || mSnippet != null) {
            mHost.showInfoWindow(this);
        }
    }

    public void destroy() {
        mHost.remove(this);
    }
}
