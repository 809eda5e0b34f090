/*
 * Login request for a trainee's exam list; the %1$s in _URL is filled by the first format
 * argument.
 */
package com.solbedor.c.http.req.trainee;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 查看考试列表
 */
public class ExamListReq extends BaseLoginRequest {

    public static final String _URL = "%1$s/app/trainee/examList.json";

    // 学员id
    public Long userId;
}
