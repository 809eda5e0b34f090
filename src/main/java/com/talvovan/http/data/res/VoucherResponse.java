package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;

/**
 * 优惠券
 */
public class VoucherResponse extends BaseResponse implements AdapterData {
    /**
     * userCouponId : 1
     * couponType : 1
     * userId : 1
     * userType : 1
     * couponName : 无门槛优惠券
     * couponCode : 20180115
     * couponPrice : 20
     * title : 优惠名称
     * status : 1
     * createTime : 1516001270
     * couponValidTime : 1517002594
     * introduction : 优惠说明
     * couponQrUrl : ;二维码地址
     */

    public long userCouponId;
    public int couponType;
    public long userId;
    public int userType;
    public String couponName;
    public String couponCode;
    /**
     * A double, while the sample shows a whole 20.
     */
    public double couponPrice;
    public String title;
    /**
     * A String, so compare it with "1" rather than 1.
     */
    public String status;
    public long createTime;
    /**
     * couponValidTime and createTime are 10-digit seconds (e.g. 1517002594). Compare them with
     * System.currentTimeMillis() / 1000, not with raw milliseconds.
     */
    public long couponValidTime;
    public String introduction;
    public String couponQrUrl;
    public String userName;
}
