/*
 * Summarises one unpaid order: schedule, subject, price, slot counts, timing, user, driver and
 * site fields, plus the locked slots as LockScheduleBean items; it also implements AdapterData.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;
import com.talvovan.http.api.data.HttpResponseInterface;

import java.util.List;

public class WaitingPayOrderResponse implements HttpResponseInterface, AdapterData {


    /**
     * orderId : 4
     * scheduleId : 1
     * scheduleStartTime : 890
     * scheduleEndTime : 1200
     * subjectCode : 1
     * subjectName : 科目一
     * subjectTotalTime : 2700
     * payType : 1
     * status : 1
     * siteName : 北京驾校
     * calenderDate : plancountno
     * schedulePrice : 22
     * scheduleMinNum : 1
     * scheduleCurrentNum : 1
     * remianTime : 1500
     * createTime : 1841012585
     * expireTime : 1518678401
     * isVouch : 1
     */

    public long orderId;
    public long scheduleId;
    /**
     * scheduleStartTime and scheduleEndTime are Strings on the order but longs inside
     * LockScheduleBean, so the two cannot be compared without parsing.
     */
    public String scheduleStartTime;
    public String scheduleEndTime;
    public String subjectCode;
    public String subjectName;
    public long subjectTotalTime;
    public String payType;
    public String status;
    public String siteName;
    public String calenderDate;
    public double schedulePrice;
    public int scheduleMinNum;
    public int scheduleCurrentNum;
    /**
     * remianTime is kept as a String, unlike the long remainTime in WaitPayDetailResponse.
     */
    public String remianTime;
    public long createTime;
    public long expireTime;
    public int isVouch;
    public String userName;
    public String userMobile;
    public String driverName;
    public long userId;
    public long orderSn;
    public double payMoney;
    public double payDiscountMoney;
    public long siteId;
    public long driverId;
    public String payState;
    /**
     * Shares its field name with WaitPayDetailResponse.lockScheduleVO, but its elements are
     * LockScheduleBean, so the two lists are not interchangeable.
     */
    public List<LockScheduleBean> lockScheduleVO;

    /**
     * Non-static inner class, so each instance is tied to an enclosing WaitingPayOrderResponse.
     */
    public class LockScheduleBean {
        /**
         * calenderDate : 1517411072
         * endTime : 18:00
         * isVouch : 1
         * scheduleCurrentNum : 1
         * scheduleId : 14
         * scheduleMinNum : 1
         * schedulePrice : 200
         * scheduleStartTime : 1830
         * startTime : 17:00
         * strCalenderDate : 2018-01-31
         * weekDay : 星期三
         */

        public long calenderDate;
        public String endTime;
        public int isVouch;
        public int scheduleCurrentNum;
        public long scheduleId;
        public int scheduleMinNum;
        public double schedulePrice;
        public long scheduleEndTime;
        public long scheduleStartTime;
        public String startTime;
        public String strCalenderDate;
        public String weekDay;



    }

}
