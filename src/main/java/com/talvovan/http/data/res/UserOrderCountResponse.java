/*
 * Holds a user's order totals: two visit counts, the amount paid, and the user's id and name.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

/**
 * 统计
 */
public class UserOrderCountResponse implements HttpResponseInterface {
    /**
     * roadTimes : 10
     * siteTimes : 3
     * payMoney : 927
     * userId : 21
     */

    public int roadTimes;
    public int siteTimes;
    public int payMoney;
    public int userId;
    public String userName;
}
