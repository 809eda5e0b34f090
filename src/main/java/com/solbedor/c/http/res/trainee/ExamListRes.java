package com.solbedor.c.http.res.trainee;

import com.talvovan.basic.AdapterData;
import com.talvovan.http.api.data.HttpResponseInterface;

/**
 * 考试记录
 */
public class ExamListRes implements HttpResponseInterface, AdapterData {

    // 考试记录id
    public Long id;
    // 科目 "1".."4"
    public String subjectCode;
    public String subjectName;
    // 考场
    public String siteName;
    // 考试日期(毫秒)
    public long examDate;
    // 是否模拟考试 1是 2否
    public int simulatedFlag;
    // 考试分数, 未填为null
    public Integer examScore;
    // 考试结果 1通过
    public int examResult;
}
