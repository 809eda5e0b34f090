package com.talvovan.http.data.res;

/**
 * 报名保险
 */
public class EnrollInsuranceResponse extends BaseResponse {

}
