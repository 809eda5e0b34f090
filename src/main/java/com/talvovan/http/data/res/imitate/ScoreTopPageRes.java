/*
 * Returns a leaderboard page together with the user's own best ranking. rankingList pages
 * ScoreTopRes rows through PageResponse, while myBestRanking sits outside the page.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;
import com.talvovan.http.data.res.PageResponse;

public class ScoreTopPageRes extends  BaseResponse {

    /**
     * rankingList : {"content":[{"consumeTime":0,"createTime":"string","ranking":0,"score":0,"strConsumeTime":"string","subjectCode":"string","subjectName":"string","userId":0,"userName":"string"}],"totalElements":0,"totalPages":0}
     * myBestRanking : {"ranking":0,"subjectCode":"string","subjectName":"string","userId":0,"userName":"string","consumeTime":0,"score":0,"strConsumeTime":"string"}
     */

    public MyBestRankingRes myBestRanking;
    /**
     * createTime in these rows is a string, unlike in PerformanceRes.
     */
    public PageResponse<ScoreTopRes> rankingList;
}
