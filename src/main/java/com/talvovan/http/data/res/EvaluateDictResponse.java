package com.talvovan.http.data.res;

/**
 * 评价字典
 */
public class EvaluateDictResponse extends BaseResponse {

}
