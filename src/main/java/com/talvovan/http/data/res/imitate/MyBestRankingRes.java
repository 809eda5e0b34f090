package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;

/**
 * 获取排行榜和顶部显示
 */
public class MyBestRankingRes extends BaseResponse {
    /**
     * ranking : 0
     * subjectCode : string
     * subjectName : string
     * userId : 0
     * userName : string
     * consumeTime : 0
     * score : 0
     * strConsumeTime : string
     */

    public int ranking;
    public String subjectCode;
    public String subjectName;
    public long userId;
    public String userName;
    /**
     * consumeTime is the raw number and strConsumeTime is separate text sent beside it; nothing
     * here derives one from the other.
     */
    public long consumeTime;
    public int score;
    public String strConsumeTime;

}
