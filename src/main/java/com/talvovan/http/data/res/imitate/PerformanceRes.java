package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 成绩表
 */
public class PerformanceRes extends BaseResponse {
    /**
     * consumeTime : 0
     * createTime : 0
     * ranking : 0
     * score : 0
     * strConsumeTime : string
     * subjectName : string
     * userId : 0
     * userName : string
     */
    public long consumeTime;
    /**
     * createTime is a long here, while ScoreTopRes carries createTime as a String, so the two
     * entry types are not interchangeable.
     */
    public long createTime;
    public int ranking;
    public int score;
    public String strConsumeTime;
    public String subjectName;
    public long userId;
    public String userName;
}
