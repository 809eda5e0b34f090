/*
 * One day in the booking calendar, with its timestamp, its request and display dates, its day
 * number, and flags for published slots and for today.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 预约日历的一天
 */
public class CalendarResponse extends BaseResponse implements AdapterData {

    // 日期(毫秒)
    public long date;
    // 请求档期用的日期
    public String strDate;
    // 显示用的日期
    public String strDateFull;
    public int dayOfMonth;
    // 是否有发布的档期
    public boolean havePublish;
    // 是否今天
    public boolean toDay;
}
