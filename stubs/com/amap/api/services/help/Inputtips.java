/*
 * Stand-in for the AMap search SDK's input tips (com.amap.api.services.help), which no Maven
 * registry serves. Written from this project's callers only.
 *
 * There is no search service: the places are a setting, the system property
 *     stub.places = "name,lat,lng,city,district,address;name,lat,lng,city,district,address;..."
 * e.g. -Dstub.places="汉口火车站,30.62,114.25,武汉市,江汉区,发展大道;光谷广场,30.50,114.40,武汉市,洪山区,珞喻路"
 * (the address, last, may hold commas). A query answers, on the main thread, the places whose
 * name or address holds the keyword (case ignored), and, when the query is limited to a city
 * that is given, only those in that city ("武汉" matches "武汉市"). Unset: no places, an empty
 * list. A blank keyword answers an empty list too.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
    public static final String PLACES_PROPERTY = "stub.places";
    /** The code passed with a list of answers: the AMap search services' success code. */
    public static final int CODE_SUCCESS = 1000;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    /** Answers later on the main thread. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = find();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetInputtips(tips, CODE_SUCCESS);
                }
            }
        });
    }

    private List<Tip> find() {
        List<Tip> tips = new ArrayList<>();
        String keyword = mQuery == null || mQuery.getKeyword() == null ? "" : mQuery.getKeyword().trim();
        String places = System.getProperty(PLACES_PROPERTY);
        if (keyword.isEmpty() || places == null) {
            return tips;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        for (String entry : places.split(";")) {
            String[] f = entry.split(",", 6);
            if (f.length < 3) {
                continue;
            }
            String name = f[0].trim();
            String address = f.length > 5 ? f[5].trim() : "";
            String city = f.length > 3 ? f[3].trim() : "";
            boolean hit = name.toLowerCase(Locale.ROOT).contains(key) || address.toLowerCase(Locale.ROOT).contains(key);
            if (!hit || !inCity(city)) {
                continue;
            }
            Tip tip = new Tip();
            tip.setName(name);
            tip.setAddress(address);
            tip.setDistrict(f.length > 4 ? f[4].trim() : "");
            try {
                tip.setPostion(new LatLonPoint(Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim())));
            } catch (NumberFormatException e) {
                // A place without a readable position comes back without a point.
            }
            tips.add(tip);
        }
        return tips;
    }

    private boolean inCity(String city) {
        String wanted = mQuery.getCity();
        if (!mQuery.getCityLimit() || wanted == null || wanted.trim().isEmpty()) {
            return true;
        }
        wanted = wanted.trim();
        return city.startsWith(wanted) || wanted.startsWith(city) && !city.isEmpty();
    }
}
