package com.talvovan.http.data.res;

/**
 * 消息
 */
public class MsgResponse extends BaseResponse {

}
