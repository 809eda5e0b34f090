package com.talvovan.http.data.req;

/**
 * Codes 0 and 4 each cover two states; type is a nullable Integer.
 */
public class VoucherRequest extends BasePageRequest {
    // 0未使用 （未使用、待付款），1已使用 （已使用），4已取消(已取消、已过期)
    public Integer type;
}
