/*
 * Payment request that declares its own sign instead of extending BaseLoginRequest. type defaults
 * to 1, while orderId and payPlatId stay null unless set.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class DoPayRequest implements HttpRequestInterface {


    public Long orderId;
    public Integer payPlatId;
    public Integer type = 1;
    public String remoteAddr;
    public String successPage;
    public String failedPage;
    public String sign;
}
