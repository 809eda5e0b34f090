/*
 * One booking order in the user's list: id, subject, coach, site, total, status codes, and the
 * date, weekday and time range as text.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 我的预约订单
 */
public class MyOrderResponse extends BaseResponse implements AdapterData {

    public long myAppointmentId;
    public String subjectName;
    public String driverName;
    public String siteName;
    public double totalMoney;
    // OrderStatus
    public int status;
    public String userStatusName;
    public String strcalenderDate;
    public String weekDay;
    public String strStartTime;
    public String strEndTime;
}
