/*
 * Paged order query filtered by a subject code and an order status code.
 */
package com.talvovan.http.data.req;

public class UserOrderRequest extends BasePageRequest {
    // 1科目二，2科目三
    public Integer subjectCode;
    // 1待确认,4待付款,8已超时,16已取消,32已完成
    public Integer status;
    // 备注
    public String sign;
}
