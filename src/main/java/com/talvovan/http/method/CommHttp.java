/*
 * Declares one asynchronous request whose listener receives a list of DynamicRes.
 */
package com.talvovan.http.method;

import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.comm.DynamicReq;
import com.talvovan.http.data.res.comm.DynamicRes;

import java.util.List;

public interface CommHttp
{
    /**
     * HttpManager fills the %1$s placeholder with the API host through getApi.
     */
    String APP_USER_DYNAMIC = "%1$s/app/user/dynamic.json";

    /** 获取平台动态 */
    void dynamic(DynamicReq p, OnHttpListener<List<DynamicRes>> onHttpListener);
}
