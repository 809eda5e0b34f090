/*
 * Stand-in for the AMap map SDK's location source (com.amap.api.maps): what feeds the map's
 * location layer. See MapView for why the map classes are a stand-in.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
