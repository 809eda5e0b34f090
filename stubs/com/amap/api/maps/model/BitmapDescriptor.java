/*
 * Stand-in for the AMap map SDK's marker image (com.amap.api.maps.model): a bitmap, a drawable
 * resource or a colour. See MapView for why the map classes are a stand-in.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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

    /** Shows the image in view: the bitmap, else the resource, else a solid dot (24dp) of the hue. */
    void showIn(ImageView view) {
        if (mBitmap != null) {
            view.setImageBitmap(mBitmap);
        } else if (mResId != 0) {
            view.setImageResource(mResId);
        } else {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            int size = Math.round(24 * view.getResources().getDisplayMetrics().density);
            dot.setIntrinsicWidth(size);
            dot.setIntrinsicHeight(size);
            dot.getPaint().setColor(Color.HSVToColor(new float[]{mHue, 1f, 0.9f}));
            view.setImageDrawable(dot);
        }
    }
}
