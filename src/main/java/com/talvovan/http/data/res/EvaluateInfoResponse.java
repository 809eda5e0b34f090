package com.talvovan.http.data.res;

/**
 * 商家评价信息
 */
public class EvaluateInfoResponse extends BaseResponse {

}
