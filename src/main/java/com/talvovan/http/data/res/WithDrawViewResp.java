/*
 * Carries withdrawal data: the user's bank card and the amount that can be withdrawn.
 */
package com.talvovan.http.data.res;

public class WithDrawViewResp extends BaseResponse {

    /**
     * userBankcard : null
     * canWithdrawMoney : 0
     */

    public UserBankcard userBankcard;
    /**
     * A boxed Double that stays null when absent, so unboxing it without a check throws
     * NullPointerException.
     */
    public Double canWithdrawMoney;

    /**
     * Non-static inner class; its bankId is a Long while openingBankId is a String.
     */
    public class UserBankcard {

        /**
         * id : 2
         * userId : 1
         * bankId : 1
         * bankName : 中国银行
         * openingBankId : 1
         * openingBankName : 京西
         * bankType : 0
         * userType : 1
         * createTime : 1515566107000
         */

        public Long id;
        public Long userId;
        public String userName;
        public String userMobile;
        public Long bankId;
        public String bankName;
        public String bankNo;
        public String openingBankId;
        public String openingBankName;
        public String bankType;
        public Integer userType;
        public Long createTime;
    }
}
