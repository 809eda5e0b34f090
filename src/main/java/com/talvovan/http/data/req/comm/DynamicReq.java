package com.talvovan.http.data.req.comm;

import com.talvovan.http.data.req.BasePageRequest;

/**
 *  精彩动态
 *
 */
public class DynamicReq extends BasePageRequest {

}
