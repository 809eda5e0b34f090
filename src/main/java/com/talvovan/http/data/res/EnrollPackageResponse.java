package com.talvovan.http.data.res;

/**
 * 报名套餐
 */
public class EnrollPackageResponse extends BaseResponse {

}
