package com.talvovan.http.data.res;

/**
 * 用户预约课时统计
 */
public class AppointTimeCountResponse extends BaseResponse {

    // 科目二(场地)课时
    public int siteTimes;
    // 科目三(路考)课时
    public int roadTimes;
    // 陪练课时
    public int trainerTimes;
    // 已支付金额
    public double payMoney;
}
