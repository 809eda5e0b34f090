package com.solbedor.c.http.req.trainee;

import com.talvovan.http.data.req.BaseLoginRequest;

/**
 * 添加考试记录
 */
public class AddExamRecordReq extends BaseLoginRequest {

    public static final String _URL = "%1$s/app/trainee/addExamRecord.json";

    // 学员id
    public Long userId;
    // 科目 "1".."4"
    public String subjectCode;
    // 考场id
    public Long siteId;
    // 考试日期 yyyy-MM-dd
    public String examDate;
    // 是否模拟考试 1是 2否
    public Integer simulatedFlag;
    // 考试分数(可不填)
    public Integer examScore;
}
