package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

/**
 * 响应数据基类
 */
public class BaseResponse implements HttpResponseInterface {

}
