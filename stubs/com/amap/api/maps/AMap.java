/*
 * Stand-in for the AMap map SDK's map (com.amap.api.maps). See MapView for why the map classes are
 * a stand-in.
 *
 * The map keeps a camera (centre and zoom, held between the min and max zoom) and its markers.
 * Markers are drawn as their icons in the map view, the icon's bottom centre at the marker's
 * position projected from the camera (Web Mercator, 256 px per world at zoom 0, times the screen
 * density); tapping one calls the marker click listener and, unless that answers true, shows its
 * info window. The info window is the adapter's view (or the title) added to the map view above its
 * marker, one at a time; tapping it calls the info window click listener. A camera move that
 * changes the camera places the markers again and calls the camera change listener's
 * onCameraChange and onCameraChangeFinish. The map reports itself loaded once the main thread is
 * free.
 */
package com.amap.api.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AMap implements Marker.Host {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final ViewGroup mView;
    private final Map<Marker, View> mMarkers = new LinkedHashMap<>();
    /** Until moved, the map looks at Beijing, zoom 10. */
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private float mMinZoom = 3, mMaxZoom = 20;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnCameraChangeListener mCameraChangeListener;
    private View mInfoWindow;
    private Marker mInfoWindowMarker;

    AMap(ViewGroup view) {
        mView = view;
        mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeAll();
            }
        });
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setMaxZoomLevel(float zoom) {
        mMaxZoom = zoom;
    }

    public void setMinZoomLevel(float zoom) {
        mMinZoom = zoom;
    }

    /** The stand-in draws no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(mView.getContext());
        final Marker marker = new Marker(this, options, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        mMarkers.put(marker, view);
        mView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(mCamera, mMinZoom, mMaxZoom);
        if (next.equals(mCamera)) {
            return;
        }
        mCamera = next;
        placeAll();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(next);
            mCameraChangeListener.onCameraChangeFinish(next);
        }
    }

    @Override
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView title = new TextView(mView.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoWindowClickListener != null) {
                    mInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mInfoWindow = window;
        mInfoWindowMarker = marker;
        mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place(marker);
    }

    @Override
    public void place(Marker marker) {
        View icon = mMarkers.get(marker);
        if (icon == null) {
            return;
        }
        double scale = 256 * mView.getResources().getDisplayMetrics().density * Math.pow(2, mCamera.zoom);
        float x = (float) (mView.getWidth() / 2.0 + (mercatorX(marker.getPosition()) - mercatorX(mCamera.target)) * scale);
        float y = (float) (mView.getHeight() / 2.0 + (mercatorY(marker.getPosition()) - mercatorY(mCamera.target)) * scale);
        y = putAbove(icon, x, y);
        if (marker == mInfoWindowMarker) {
            putAbove(mInfoWindow, x, y);
        }
    }

    /** Puts view's bottom centre at (x, y); answers the view's top. */
    private static float putAbove(View view, float x, float y) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.setX(x - view.getMeasuredWidth() / 2f);
        view.setY(y - view.getMeasuredHeight());
        return y - view.getMeasuredHeight();
    }

    private static double mercatorX(LatLng at) {
        return (at.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng at) {
        double sin = Math.sin(Math.toRadians(at.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private void placeAll() {
        for (Marker marker : mMarkers.keySet()) {
            place(marker);
        }
    }

    @Override
    public void remove(Marker marker) {
        View view = mMarkers.remove(marker);
        if (view != null) {
            mView.removeView(view);
        }
        if (marker == mInfoWindowMarker) {
            hideInfoWindow();
        }
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow);
        }
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }
}
