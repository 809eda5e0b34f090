/*
 * Data for the user's own page: profile, verification and enrollment status with display names,
 * counts of coaches and coupons, and the balance.
 */
package com.talvovan.http.data.res;

/**
 * 我的页面信息
 */
public class MyPageInfoResponse extends BaseResponse {

    public BaseUserVO baseUserVO;
    // 认证流程状态 AuthStatus(数字文本)
    public String authFlowStatus;
    public String authFlowStatusName;
    // 报名状态 EnrollStatus
    public int signStatus;
    public String signStatusName;
    // 常用教练数
    public int driverNum;
    // 优惠券数
    public int couponNum;
    // 余额
    public double money;

    public static class BaseUserVO {
        public String userAvatar;
        public String userAlias;
        public String userName;
        /**
         * Mobile number held as a number, unlike the text phone fields in other replies.
         */
        public Long userMobile;
        // AuthStatus
        public int authStatus;
    }
}
