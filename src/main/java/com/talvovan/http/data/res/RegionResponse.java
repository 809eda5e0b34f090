/*
 * A region as a list item: id, parent id, name, city code and coordinates.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 地区
 */
public class RegionResponse extends BaseResponse implements AdapterData {

    public long regionId;
    public long parentId;
    public String name;
    public String cityCode;
    public double lat;
    public double lng;
}
