/*
 * Stand-in for the AMap map SDK's camera change (com.amap.api.maps): a new centre or a new zoom.
 * See MapView for why the map classes are a stand-in.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    /** The camera after this change, the zoom held between min and max. */
    CameraPosition applyTo(CameraPosition camera, float min, float max) {
        float zoom = Math.max(min, Math.min(max, mZoom == null ? camera.zoom : mZoom));
        return new CameraPosition(mTarget == null ? camera.target : mTarget, zoom);
    }
}
