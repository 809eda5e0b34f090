/*
 * Data for the appointment confirmation screen. It holds the chosen subject, coach, site and date,
 * the user's contact details, the practice fee, an optional warning and one entry per booked time
 * slot.
 */
package com.talvovan.http.data.res;

import java.util.List;

/**
 * 确认预约页面信息
 */
public class AppointmentPageResponse extends BaseResponse {

    public String subjectName;
    public String driverName;
    public String siteName;
    public String strDate;
    public String userName;
    public String userMobile;
    // 2 免费(不需支付)
    public String lianjuType;
    // 练车金额(小数文本)
    public String lianjuAmount;
    // 非空时弹窗提示
    public String warningMsg;
    public List<AppointmentPageBean> scheduleVO;

    /**
     * 预约的时段
     */
    public static class AppointmentPageBean {
        // 开始/结束时间(毫秒文本)
        public String scheduleStartTime;
        public String scheduleEndTime;
        /**
         * Price of this slot as a number, unlike lianjuAmount, which is text.
         */
        public double schedulePrice;
    }
}
