/*
 * A coach's booking calendar: the coach and training-site profile, the list of days, and the slots
 * for the requested day.
 */
package com.talvovan.http.data.res;

import java.util.List;

/**
 * 教练的预约日历
 */
public class DriverCalendarResponse extends BaseResponse {

    public DriverBean driver;
    public List<CalendarResponse> calendar;
    // 所请求那一天的档期
    public List<CalendarItemResponse> data;

    /**
     * Coach profile, including the site's coordinates, teaching years, score and car details.
     */
    public static class DriverBean {
        public Long siteId;
        public String siteName;
        public double longitude;
        public double latitude;
        public String driverAvatar;
        public String driverName;
        // SexStatus
        public int driverSex;
        public int driverTeachAge;
        // AuthStatus
        public int authStatus;
        public double driverScore;
        public String dirverCarNumber;
        public String driverCarName;
    }
}
