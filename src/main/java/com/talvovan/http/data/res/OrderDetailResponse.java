/*
 * Full detail of one booking order, grouped as order status, coach, training site, subject,
 * payment amounts, the booked slot and the review.
 */
package com.talvovan.http.data.res;

import java.util.List;

/**
 * 预约订单详情
 */
public class OrderDetailResponse extends BaseResponse {

    public long myAppointmentId;
    /**
     * Boxed, unlike myAppointmentId, so it is null when the reply omits it.
     */
    public Long orderId;
    public String orderSn;
    public int status;
    // 0未开始 1待上课 2学习中 3已完成 9待评价
    public int userStatus;
    public String userStatusName;
    // 2 不可取消
    public int orderType;

    public long driverId;
    public String driverName;
    public String driverAvatar;
    public String driverMobile;
    public String dirverCarNumber;
    public String driverCarName;

    public long siteId;
    public String siteName;
    public double siteLatitude;
    public double siteLongitude;

    public int subjectCode;
    public String subjectName;

    /**
     * Amounts: purchase price, discount applied and amount actually paid.
     */
    public double purchaseMoney;
    public double payDiscountMoney;
    public double payMoney;
    public String payTypeName;

    public ScheduleVO scheduleVO;
    public EvaluateInfo evaluateInfo;

    /**
     * The booked slot, with its date and times as text.
     */
    public static class ScheduleVO {
        public String strCalenderDate;
        public String startTime;
        public String endTime;
    }

    /**
     * Review left for the order, together with its tag names.
     */
    public static class EvaluateInfo {
        // 1..5
        public int starLevel;
        public String evaluateContent;
        public List<EvaluateTag> evaluateTagList;
    }

    public static class EvaluateTag {
        public String tagName;
    }
}
