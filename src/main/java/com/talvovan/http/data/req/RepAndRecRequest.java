package com.talvovan.http.data.req;

/**
 * @description: 推荐人列表的请求参数
 */
public class RepAndRecRequest extends BasePageRequest {
}
