/*
 * Details of an enrollment order: package and insurance, applicant identity and phone, enrollment
 * and payment status, amount, time, contract link and VIP flag.
 */
package com.talvovan.http.data.res;

/**
 * 报名信息(未支付/已报名)
 */
public class EnrollPageResponse extends BaseResponse {

    // 报名订单id
    public long id;
    // 套餐id
    public long pageId;
    public String pageName;
    public String pageInsuranceId;
    public String pageInsuranceName;
    public String userName;
    // 手机号(数字文本)
    public String userTel;
    public String userIdentityNo;
    // EnrollStatus
    public int status;
    // PayStatus
    public int payStatus;
    public String payTypeName;
    /**
     * Boxed, so it stays null when the JSON carries no amount.
     */
    public Double payMoney;
    // 报名时间(毫秒)
    public long createTime;
    // 合同地址, 为空表示未签
    public String contractUrl;
    // 1 VIP
    public Integer driveType;
}
