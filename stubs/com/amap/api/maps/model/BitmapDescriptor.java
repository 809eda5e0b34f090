/*
 * Stand-in for the AMap map SDK's marker image (com.amap.api.maps.model): a bitmap, a drawable
 * resource or a colour. See MapView for why the map classes are a stand-in.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResId;
    private final float mHue;

    BitmapDescriptor(Bitmap bitmap, int resId, float hue) {
        mBitmap = bitmap;
        mResId = resId;
        mHue = hue;
    }

    /** Shows the image in view: the bitmap, else the resource, else a solid colour of the hue. */
    void showIn(ImageView view) {
        if (mBitmap != null) {
            view.setImageBitmap(mBitmap);
        } else if (mResId != 0) {
            view.setImageResource(mResId);
        } else {
            view.setBackgroundColor(Color.HSVToColor(new float[]{mHue, 1f, 0.9f}));
        }
    }
}
