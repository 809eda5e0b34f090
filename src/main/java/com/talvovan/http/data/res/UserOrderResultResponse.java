/*
 * Describes one practice record in a user's order history: order and status, amount paid, site,
 * time, schedule, driver and user, and it also implements AdapterData.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;
import com.talvovan.http.api.data.HttpResponseInterface;

public class UserOrderResultResponse implements HttpResponseInterface, AdapterData {


    /**
     * orderId : 31
     * orderStatus : 4
     * payMoney : 300
     * siteId : 11
     * siteName : 站点2
     * exerciseTime : 1516777200000
     * scheduleTypeName : 点名上车
     * scheduleId : 12
     * scheduleTypeCode : 0x2e8
     * driverId : 102
     * userId : 11
     */

    public long orderId;
    public String orderStatus;
    public String userName;
    /**
     * payMoney and allTimes are boxed and can be null, while the other numeric fields fall back to
     * 0 when unset.
     */
    public Integer payMoney;
    public int siteId;
    public String siteName;
    public long exerciseTime;
    public String scheduleTypeName;
    public long scheduleId;
    public String scheduleTypeCode;
    public long driverId;
    public int userId;
    public String driverName;
    public Integer allTimes;

}
