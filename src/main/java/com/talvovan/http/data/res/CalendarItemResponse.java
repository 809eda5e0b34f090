/*
 * A coach's schedule for one day, grouped into named periods, each listing its slots with times,
 * price, status and capacity.
 */
package com.talvovan.http.data.res;

import java.util.List;

/**
 * 教练某一天的档期
 */
public class CalendarItemResponse extends BaseResponse {

    // 日期, 与 CalendarResponse.strDate 相同
    public String dt;
    // 按时段(上午/下午/晚上)分组的档期
    public List<CalendarDetails> dm;

    /**
     * One named period of the day and the slots that fall in it.
     */
    public static class CalendarDetails {
        // 时段名称
        public String strTime;
        public List<BaseScheduleVO> scheduleVOList;
    }

    /**
     * A single slot. Its times are HH:mm text, not millisecond timestamps.
     */
    public static class BaseScheduleVO {
        public Long scheduleId;
        // 不为空时代替 scheduleId 提交
        public String scheduleIds;
        // HH:mm
        public String startTime;
        public String endTime;
        public Double schedulePrice;
        // 1 可预约
        public String status;
        // 是否过期
        public boolean expire;
        public Integer scheduleMaxNum;
        public Integer scheduleCurrentNum;
    }
}
