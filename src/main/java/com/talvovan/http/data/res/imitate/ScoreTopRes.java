package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 成绩排行榜单
 */
public class ScoreTopRes extends BaseResponse {
    /**
     * consumeTime : 0
     * createTime : string
     * ranking : 0
     * score : 0
     * strConsumeTime : string
     * subjectCode : string
     * subjectName : string
     * userId : 0
     * userName : string
     */

    public long consumeTime;
    /**
     * createTime is a String here, unlike the long in PerformanceRes. Parse it before comparing or
     * sorting by time.
     */
    public String createTime;
    public int ranking;
    public int score;
    public String strConsumeTime;
    public String subjectCode;
    public String subjectName;
    public long userId;
    public String userName;

}
