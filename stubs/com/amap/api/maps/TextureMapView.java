/*
 * Stand-in for the AMap map SDK's texture map view (com.amap.api.maps): the same stand-in map as
 * MapView (see there).
 */
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
