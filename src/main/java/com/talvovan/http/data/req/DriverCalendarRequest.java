/*
 * Query keyed by one date string. scheduleTypeCode is a primitive int, so it holds 0 rather than
 * null when never set.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class DriverCalendarRequest implements HttpRequestInterface {

    public String date;
    public Long siteId;
    public Long driverId;
    public int scheduleTypeCode;
}
