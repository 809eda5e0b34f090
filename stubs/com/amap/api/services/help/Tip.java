/*
 * Stand-in for the AMap search SDK's input tip (com.amap.api.services.help), which no Maven
 * registry serves: one suggested place. See Inputtips for where the places come from.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String mName;
    private String mAddress;
    private String mDistrict;
    private LatLonPoint mPoint;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public void setPostion(LatLonPoint point) {
        mPoint = point;
    }

    @Override
    public String toString() {
        return "name:" + mName + " district:" + mDistrict + " address:" + mAddress;
    }
}
