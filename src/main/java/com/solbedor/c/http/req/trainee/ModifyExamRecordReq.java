/*
 * Login request that updates one exam record by id, setting its simulated flag and score; the %1$s
 * in _URL takes the first format argument.
 */
package com.solbedor.c.http.req.trainee;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 修改考试记录
 */
public class ModifyExamRecordReq extends BaseLoginRequest {

    public static final String _URL = "%1$s/app/trainee/modifyExamRecord.json";

    // 考试记录id
    public Long id;
    // 是否模拟考试 1是 2否
    public Integer simulatedFlag;
    // 考试分数
    public Integer examScore;
}
