/*
 * Login-scoped request carrying a bank id, a payment password and a card number.
 */
package com.talvovan.http.data.req;

public class WithDrawSubmitRequest extends BaseLoginRequest {
    public Long bankId;
    // 支付密码
    public String pwd;
    //    选择银行上传的
    public String cardNo;
}
