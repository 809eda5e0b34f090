/*
 * Groups a user's paged score history with their best ranking in one response. myScoreList pages
 * PerformanceRes rows through PageResponse, and myBestRanking is a single MyBestRankingRes kept
 * outside the page.
 */
package com.talvovan.http.data.res.imitate;

import com.talvovan.http.data.res.BaseResponse;
import com.talvovan.http.data.res.PageResponse;

public class PerformancePageRes extends BaseResponse {

    /**
     * myScoreList : {"content":[{"consumeTime":0,"createTime":0,"ranking":0,"score":0,"strConsumeTime":"string","subjectName":"string","userId":0,"userName":"string"}],"totalElements":0,"totalPages":0}
     * myBestRanking : {"ranking":0,"subjectCode":"string","subjectName":"string","userId":0,"userName":"string","consumeTime":0,"score":0,"strConsumeTime":"string"}
     */

    public PageResponse<PerformanceRes> myScoreList;
    public MyBestRankingRes myBestRanking;
}
