/*
 * Names a city three ways: its local name, its English name and a city code.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class WeatherRequest implements HttpRequestInterface {
    public String cityName;
    public String cityNameEn;
    public String cityCode;
}
