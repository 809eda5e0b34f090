/*
 * Holds a wallet's state: payment-password and real-name flags and the balance, plus userId,
 * zhouzhiId and txCode.
 */
package com.talvovan.http.data.res;

public class WalletResp extends BaseResponse {

    /**
     * 是否设置支付密码
     */
    public boolean pwdFlag;
    /**
     * 是否实名认证
     */
    public boolean rzFlag;
    /**
     * 钱包余额
     */
    public double money;

    /**
     * userId : 12
     * zhouzhiId : 23
     * txCode : 3
     */

    public String serialVersionUID;
    public Long userId;
    public Long zhouzhiId;
    public int txCode;


}
