package com.talvovan.http.data.res;

/**
 * Unlike the sibling response classes, this one does not implement HttpResponseInterface.
 */
public class UserOrUserOrderDetailsOrderResponse {


    /**
     * createTime : 1516803246000
     * orderSn : 201801245107468992431148342443
     * userId : 17
     * orderId : 30
     * status : 1,2
     * subjectCode : 1
     * subjectName : 科目一
     * subjectTypeCode : C1
     * subjectTypeName : C1手动档
     * subjectTotalTime : 2700
     * payType : 2
     * payMoney : 300
     * payState : 1
     * payDiscountMoney : 290
     * driverId : 101
     * isPickUp : false
     * siteId : 102
     */

    public long createTime;
    public String orderSn;
    public long userId;
    public long orderId;
    /**
     * The sample "1,2" holds several codes separated by a comma. Split it before comparing; it
     * cannot be parsed as one number.
     */
    public String status;
    public String subjectCode;
    public String subjectName;
    public String subjectTypeCode;
    public String subjectTypeName;
    public int subjectTotalTime;
    /**
     * payType and payState are Strings while payMoney is an int, so compare them with "2" and "1",
     * not with ints.
     */
    public String payType;
    public int payMoney;
    public String payState;
    public String driverName;
    public String userName;
    public int payDiscountMoney;
    public long driverId;
    public boolean isPickUp;
    public long siteId;
    public String siteName;

}
