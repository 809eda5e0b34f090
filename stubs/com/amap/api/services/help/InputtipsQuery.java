/*
 * Stand-in for the AMap search SDK's tip query (com.amap.api.services.help), which no Maven
 * registry serves: a keyword, a city, and whether the answers must lie in that city.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String mKeyword;
    private final String mCity;
    private boolean mCityLimit;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getCity() {
        return mCity;
    }

    public void setCityLimit(boolean cityLimit) {
        mCityLimit = cityLimit;
    }

    public boolean getCityLimit() {
        return mCityLimit;
    }
}
