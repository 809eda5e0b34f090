/*
 * One coach schedule slot, usable as a list item: date and time range, price, capacity counters,
 * bookability and a UI selection flag.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 教练的一个档期
 */
public class CalendarDetailsResponse extends BaseResponse implements AdapterData {

    // 日期/开始/结束时间(毫秒)
    public long calenderDate;
    public long scheduleStartTime;
    public long scheduleEndTime;
    public Double schedulePrice;
    public int scheduleMaxNum;
    public int scheduleCurrentNum;
    // 1 可预约
    public String status;
    // 是否过期
    public boolean expire;
    // 界面选中状态
    public boolean isChecked;
}
