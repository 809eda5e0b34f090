/*
 * Paged search bounded by location, where page, coordinates, distance and keyword are all sent as
 * strings rather than numbers.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class UserListRequest implements HttpRequestInterface {
    public String pageNo;
    public String pageSize;

    public String latitude;//（纬度）
    public String longitude;//（经度）
    public String maxDistance;
    public String keyword;

}
