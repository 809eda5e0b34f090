package com.talvovan.http.data.res;

/**
 * 金牌教练
 */
public class DriverGoldResponse extends BaseResponse {

}
