/*
 * Describes an order awaiting payment in detail: order and payment amounts, timing fields, user,
 * site and driver information, and the list of locked schedule slots. The outer class holds
 * order-level data, while each LockScheduleVO element describes one booked slot with its date,
 * time range, counts and price. Read amounts from the double fields and slot details from
 * lockScheduleVO.
 */
package com.talvovan.http.data.res;

import java.util.List;

public class WaitPayDetailResponse extends BaseResponse {
    /**
     * orderSn : 1
     * userId : 11
     * userName : 1
     * orderId : 14
     * subjectCode : 1
     * subjectName : 科目一
     * subjectTotalTime : 14850
     * payType : 1
     * status : 1
     * siteName : 1
     * lockScheduleVO : [{"calenderDate":1516699032,"strCalenderDate":"2018-01-23","weekDay":"星期二","startTime":"17:00","endTime":"18:00","scheduleId":11,"scheduleMinNum":0,"scheduleCurrentNum":0,"isVouch":0,"schedulePrice":100}]
     * payMoney : 100
     * payDiscountMoney : 20
     * payState : 1
     * remainTime : 1516699032
     * userStatus : 1
     * userMobile : 1
     * siteLongitude : 112.4096
     * siteLatitude : -24.4096
     * siteId : 11
     * userId : 11
     * siteName : 北京驾校
     * driverSex : 1
     * driverAvatar : 1
     * driverTeachAge : 10
     * dirverCarNumber : 10
     * driverScore : 10
     * driverCarName : 10
     * authStatus : 1
     * setPayPwd
     * createTime :
     * expireTime :  1518678401
     * driverId : 11
     * driverId : 11
     * myAppointmentId : 11
     */

    public boolean setPayPwd;
    public long orderSn;
    /**
     * userId is a String here while orderSn and orderId are longs, so compare it as text.
     */
    public String userId;
    public String userName;
    public long orderId;
    public String subjectCode;
    public String subjectName;
    public int subjectTotalTime;
    public String payType;
    public String status;
    public String siteName;
    public double payMoney;
    public double purchaseMoney;
    public double payDiscountMoney;
    public String payState;
    public long remainTime;
    public int userStatus;
    public String userMobile;
    /**
     * The coordinates are boxed Double and stay null when absent; unboxing them into a double
     * throws NullPointerException.
     */
    public Double siteLongitude;
    public Double siteLatitude;
    public long siteId;
    public String driverIntroduction;
    public long driverId;
    public String driverName;
    public String driverMobile;
    public int driverSex;
    public String driverAvatar;
    public int driverTeachAge;
    public String dirverCarNumber;
    public int driverScore;
    public String driverCarName;
    public int authStatus;
    public long createTime;
    public Long myAppointmentId;
    public List<LockScheduleVO> lockScheduleVO;
    public long expireTime;

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing
     * WaitPayDetailResponse and cannot be created without one.
     */
    public class LockScheduleVO {
        /**
         * calenderDate : 1516699032
         * strCalenderDate : 2018-01-23
         * weekDay : 星期二
         * startTime : 17:00
         * endTime : 18:00
         * scheduleId : 11
         * scheduleMinNum : 0
         * scheduleCurrentNum : 0
         * isVouch : 0
         * schedulePrice : 100
         */

        public long calenderDate;
        public String strCalenderDate;
        public String weekDay;
        public String startTime;
        public String endTime;
        public long scheduleId;
        public int scheduleMinNum;
        public int scheduleCurrentNum;
        public int isVouch;
        public double schedulePrice;
        /**
         * Besides the text startTime and endTime, each slot also carries numeric start and end
         * values.
         */
        public long scheduleStartTime;
        public long scheduleEndTime;

    }
}
